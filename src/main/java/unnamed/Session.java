/*
 * Serves a small HTML control interface for the proxy from the raw text of HTTP requests.
 * handleRequest answers only GET requests whose text contains toonel.cfg, and returns a complete
 * HTTP/1.0 response (header, blank line, body), or null so the caller can handle the request
 * another way. Page builders splice static HTML templates with live data from the shared
 * TrafficStats, the shared Vector of ServerEntry tunnels and Config. Settings requests are parsed
 * from the query part of the path, applied to Config or to the tunnel list, saved through
 * SettingsStore.saveServers, and answered by rebuilding the page. Templates and cached slot
 * offsets are static and shared; staticClinitSuperClone restores them and
 * staticSuperCleaningRoutine clears them.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

import calrarel.CalraRel;

/**
 * Each instance keeps its own shutdown flag and its last response buffers, while the templates and
 * stats-page offsets below are shared by all instances.
 */
public final class Session
{

  /**
   * Runs once when the class initializes, before any static field below is used;
   * staticClinitSuperClone repeats the same CalraRel call when it restores the statics.
   */
  static
  {
    CalraRel.classLoaded("cr");
  }

  // offsets of the value fields inside statsTemplate, located on first use
  static int inCompressedPos = -1;
  static int outCompressedPos = -1;
  static int totalCompressedPos = -1;
  static int inUncompressedPos = -1;
  static int outUncompressedPos = -1;
  static int totalUncompressedPos = -1;
  static int inRatioPos = -1;
  static int outRatioPos = -1;
  static int totalRatioPos = -1;
  static int openTunnelsPos = -1;
  /**
   * Supplies the four byte counters and the status text shown on the stats page; applyTunnel also
   * passes it to each ServerEntry.connectTo.
   */
  public TrafficStats stats;

  /**
   * Kept as an immutable String so every render starts from a blank copy. Each value slot is a
   * colon followed by a run of spaces and then <br>: 15 spaces for sizes and 5 for ratios.
   * buildStatsPage finds these slots by exact pattern and overwrites them in place, so changing
   * the spaces or the order of the lines moves the offsets it caches.
   */
  static String statsTemplate = 
       "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
       + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head><title>" 
       + "proxyapp.example Web Interface" 
       +"</title></head><body><a href=\"http://" 
       + "toonel.cfg/" 
       +"\" title=\"refresh stat\">statistics (refresh)</a>&nbsp;|&nbsp;"
       + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
       + "&nbsp;|&nbsp;"
       + "<a href=\"/web.html/\" title=\"web\">web</a>"
       + "&nbsp;|&nbsp;"
       + "<a href=\"/about.html/\" title=\"about\">about</a><br>"
       + "<tt><b>in</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>" 
       + "compr. ratio:     <br>" 
       + "<b>out</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>" 
       + "compr. ratio:     <br>"
       + "<b>total</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>"
       + "</tt>compr. ratio:     <br>" 
       + "open tunnels:    <br>"
       +"<br><a href=\"/shutdown.html/\" title=\"shutdown\">shutdown</a></body></html>";

  /**
   * Left open after the version line and link; buildAboutPage appends buildProxyInfo, which adds
   * the form and the closing body and html tags. The version text is taken when this field is
   * initialized.
   */
  static StringBuffer aboutTemplate = new StringBuffer(
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
            + "\"http://www.w3.org/TR/html4/loose.dtd\">" 
            + "<html><head>"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
            + "<title>proxyapp.example Web Interface - about</title></head><body>"
            + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
            + "&nbsp;|&nbsp;"
            + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
            + "&nbsp;|&nbsp;"
            + "<a href=\"/web.html/\" title=\"Web\">web</a>"
            + "&nbsp;|&nbsp;"
            + "about"
            +"<br><br>proxyapp.example client Version: "+ SocketListener.version + "&nbsp;"
            + "<a href=\"http://www.proxyapp.example/\">www.proxyapp.example</a>"
  );

  /**
   * The catch block of handleRequest places the escaped exception message between this header and
   * errorFooter to form the error page.
   */
  static StringBuffer errorHeader = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
                              + "<title>proxyapp.example Web Interface - error</title></head><body>");

  static StringBuffer errorFooter = new StringBuffer(
                              "</body></html>");

  static StringBuffer portMapHeader  = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<title>proxyapp.example Web Interface - port mapping</title>"
                              + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"
                              + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\"></head>"
                              + "<script type=\"text/javascript\">\r\n" 
                              + "<!--\r\n"
                              + "var type = \"IE\";\r\n"
                              + "BrowserSniffer();\r\n"
                              + "function BrowserSniffer() {\r\n"
                              + "if (navigator.userAgent.indexOf(\"Opera\")!=-1 && document.getElementById) type=\"OP\";\r\n"
                              + "else if (document.all) type=\"IE\";\r\n"
                              + "else if (document.layers) type=\"NN\";\r\n"
                              + "else if (!document.all && document.getElementById) type=\"MO\";}\r\n"
                              + "function ShowLayer(id, action){\r\n"
                              + "if (type==\"IE\") eval(\"document.all.\" + id + \".style.visibility='\" + action + \"'\");\r\n"
                              + "if (type==\"NN\") eval(\"document.\" + id + \".visibility='\" + action + \"'\");\r\n"
                              + "if (type==\"MO\" || type==\"OP\") eval(\"document.getElementById('\" + id + \"').style.visibility='\" + action + \"'\");}\r\n"
                              + "function filldata(form){\r\n"
                              + "var str = form.selectlist.options[form.selectlist.selectedIndex].value;\r\n"
                              + "var pos = str.indexOf(\";\");\r\n"
                              + "form.server.value = str.substr(0, pos);\r\n"
                              + "form.localport.value = str.substr(pos + 1, str.indexOf(\";\", pos + 1) - pos - 1);\r\n"
                              + "form.remoteport.value = str.substring(str.lastIndexOf(\";\") + 1, str.indexOf(\"|\"));\r\n"
                              + "form.usessl.checked = (str.substr(str.indexOf(\"|\") + 1, 1)==0)?0:1;\r\n"
                              + "if(navigator.userAgent.indexOf(\"Symbian\")!=-1)\r\n"
                              + "{form.usessl.disabled = (form.server.value==\"127.0.0.1\")?true:false;\r\n"
                              + "}else\r\n"
                              + "{ShowLayer('ssl1', (form.server.value==\"127.0.0.1\")?'hidden':'visible');\r\n"
                              +"}}//--></script>\r\n"
                              + "<body onLoad=\"document.formname.selectlist.selectedIndex=0\">"
                              + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
                              + "&nbsp;|&nbsp;"
                              + "port mapping"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/web.html/\" title=\"Web\">web</a>"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/about.html/\" title=\"about\">about</a><br><br>"
                              + "<table><tr><td align=\"center\" valign=\"top\">\r\n"
                              + "<form name=formname>\r\n"
                              + "<select size=\"5\" name=\"selectlist\" onchange=\"filldata(this.form);\">\r\n");

  /**
   * Closes the select list and adds the edit form. Delete navigates to /map.html/?d;index and
   * Apply to /map.html/?a;index;server;localport;remoteport|ssl, which are the formats
   * deleteTunnel and applyTunnel parse. Here index is the position of the selected option, and 0
   * is the new entry.
   */
  static StringBuffer portMapFooter = new StringBuffer(
                              "\r\n</select><br>"
                              + "<table><tr><td>Server:</td><td><input name=server maxlength=50><br>"
                              + "</td></tr><tr><td>Local Port: </td><td><input name=localport maxlength=5><br>"
                              + "</td></tr><tr><td>Remote Port: </td><td><input name=remoteport maxlength=5><br>"
                              + "</td></tr><tr id=\"ssl1\"><td>Use SSL:</td><td><input type=checkbox name=usessl><br>"
                              + "</td></tr><tr><td><input type=button value=Delete OnClick=\"location = '/map.html/?d;'"
                              + " + selectlist.selectedIndex;\"></td><td><input type=button value=Apply OnClick="
                              + "\"location = '/map.html/?a;'"
                              + " + selectlist.selectedIndex + ';' + server.value + ';' + localport.value + ';' "
                              + "+ remoteport.value + '|' + ((usessl.checked==false)?0:1).toString();\"></td></tr></table>"
                              + "</form></td></tr></table></body></html>");
  
  
  /**
   * Opens the web settings page and a table; buildWebForm adds the rows, and webFooter adds the
   * Apply cell and closes the table, form and page.
   */
  static StringBuffer webHeader  = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<title>proxyapp.example Web Interface - port mapping</title>"
                              + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"
                              + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\"></head>"
                              + "<body>"
                              + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
                              + "&nbsp;|&nbsp;"
                              + "web"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/about.html/\" title=\"about\">about</a><br><br>\r\n"
                              + "<form name=formname>\r\n<br><table>");
  /**
   * Apply navigates to /web.html/?a;quality;gifIndex;memIndex, the three values applyWebSettings
   * reads between and after the semicolons.
   */
  static StringBuffer webFooter = new StringBuffer(
                              "<td><input type=button value=Apply OnClick="
                              + "\"location = '/web.html/?a;'"
                              + " + pictqual.value + ';' + selectlist.selectedIndex + ';' + selectlistmem.selectedIndex;\"></td></tr></table>"
                              + "</form></body></html>");

  /**
   * Served for /shutdown.html/, and for every later request handleRequest accepts once the
   * shutdown flag is set.
   */
  static StringBuffer shutdownPage = new StringBuffer(
      "<html><head><title>"
          + "proxyapp.example"
          + "</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1251\"></head><body><pre><TT>bye...</TT></pre></BODY></HTML>");

  /**
   * Body of the most recently built page; handleRequest replaces it with each rendered response.
   */
  StringBuffer lastBody = null;

  /**
   * Header of the most recent response. handleRequest appends the blank line and the body to this
   * same buffer and returns it, so after a call it holds the whole response.
   */
  StringBuffer lastHeader = null;

  /**
   * Set only by a /shutdown.html/ request and never cleared in this class. While it is true,
   * handleRequest answers any request mentioning toonel.cfg with the shutdown page, before it
   * looks at the method or the path.
   */
  boolean shutdown = false;

  /**
   * Shared list of ServerEntry objects. Element k appears as select option k+1 because option 0 is
   * the new-entry row, and the delete and apply handlers subtract one to map back.
   */
  public java.util.Vector tunnels;

  /**
   * Builds the settings rows from Config's current values. Each GIF option value equals its list
   * position, so the selectedIndex sent back is the compression level 0 to 3. The memory list
   * marks option 0 when the buffer size is above 8, option 1 when it is exactly 8 and option 2
   * when it is below 8, matching how applyWebSettings turns 0, 1 and 2 back into 64, 8 and 1.
   */
  private static StringBuffer buildWebForm()
  {

    return new StringBuffer() 
    .append("<tr><td>JPEG Quality, %: </td>")
    .append("<td><input name=pictqual value=").append(Config.getPictureQuality()).append(" maxlength=5><br>")
    .append("</td></tr>")
    .append("<tr><td>GIF Quality:</td>")
    .append("<td><select size=\"1\" name=\"selectlist\">")
    .append("<option value=0 ").append(Config.getGifCompression() == 0 ? "SELECTED" : "").append(">Original")
    .append("<option value=1 ").append(Config.getGifCompression() == 1 ? "SELECTED" : "").append(">Good")
    .append("<option value=2 ").append(Config.getGifCompression() == 2 ? "SELECTED" : "").append(">Medium")
    .append("<option value=3 ").append(Config.getGifCompression() == 3 ? "SELECTED" : "").append(">Low")
    .append("</select></td></tr>")
    .append("<tr><td>Memory usage : </td>")
    .append("<td><select size=\"1\" name=\"selectlistmem\">")
    .append("<option value=0 ").append(Config.getBufferSize() > 8 ? "SELECTED" : "").append(">Hight")
    .append("<option value=1 ").append(Config.getBufferSize() == 8 ? "SELECTED" : "").append(">Medium")
    .append("<option value=2 ").append(Config.getBufferSize() < 8 ? "SELECTED" : "").append(">Low")
    .append("</select></td></tr>")
    .append("<tr><td>(more memory, better compression)</td></tr>");
  }

  /**
   * Builds the rest of the about page: the local proxy port from Config.localPort, a TUN field
   * preset to the current tunnel id, and an Apply button. The button navigates to
   * /about.html/?a;<value>;, and that trailing semicolon is the second delimiter
   * applyAboutSettings needs. It also closes the body and html.
   */
  private static StringBuffer buildProxyInfo()
  {

    return new StringBuffer() 
    .append("<br>Please set the following proxy settings for the connection you wish to use: <u>127.0.0.1 port ")
    .append(Config.localPort).append("</u>.<br>")
    .append("Please refer to your system help or to ").append("proxyapp.example").append(" ")
    .append("<a href=\"").append("http://www.proxyapp.example/support.html")
    .append("\" title=\"\">").append("support").append("</a>")
    .append(" ").append("page on how to change proxy settings").append(".")
    .append("<form name=formname>")
    .append("<table><tr><td>").append("TUN:").append("</td><td>")
    .append("<input name=tun value=\"").append(Config.getTunnelId())
    .append("\" maxlength=16></td>").append("<td><input type=button value=")
    .append("Apply").append(" OnClick=\"location = '")
    .append("/about.html/").append("?a;' + tun.value + ';';\"></td></tr>")
    .append("</table></form>")
    .append("<br>").append("<a href=\"")
    .append("http://www.proxyapp.example/termsofuse.html").append("\">").append("terms of use")
    .append("</a>").append("</body></html>");
  }

  /**
   * Builds a no-cache HTTP/1.0 200 header whose Content-length is the given value; callers pass
   * the body's StringBuffer length, which is a count of characters. Every header line ends in
   * CRLF, and callers append one more CRLF before the body to end the header block.
   */
  private static StringBuffer buildHeader(int length)
  {
    return new StringBuffer("HTTP/1.0 200").append("\r\n")
    .append("Content-length: ").append(length)
    .append("\r\nContent-type: text/html\r\n")
    .append("Pragma: no-cache\r\n")
    .append("Cache-Control: no-cache\r\n")
    .append("Expires: 0\r\n")
    .append("Connection: close\r\n")
    .append("Proxy-Connection: close\r\n");
  }

  // encodes the characters that carry meaning in HTML text and attribute values
  private static String escapeHtml(String s)
  {
    // With a String argument, String.valueOf turns null into the text null, so an exception
    // without a message still renders instead of failing.
    String in = String.valueOf(s);
    // Sized to the input, and grown as needed when entities make the output longer; for example
    // a&b (three characters) becomes a&amp;b (seven).
    StringBuffer out = new StringBuffer(in.length());
    for (int i = 0, len = in.length(); i < len; i++)
    {
      char c = in.charAt(i);
      switch (c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  // writes val over the characters of buffer starting at offset
  private static void overwrite(StringBuffer buffer, int offset, String val)
  {
    // Replaces characters one for one with setCharAt, so the buffer length never changes and any
    // template characters past the value stay. For example, writing 12% into a four-space ratio
    // slot leaves one trailing space. setCharAt throws if the value would run past the end of the
    // buffer.
    for (int j = 0, len = val.length(); j < len; j++)

      buffer.setCharAt(j + offset, val.charAt(j));
  }

  /**
   * Produces the option elements for the select list: a fixed first option for a new entry, then
   * one option per tunnel in Vector order, so each list position is the tunnel index plus one.
   */
  private StringBuffer buildTunnelList()
  {

    // The new-entry value ;;|0 makes filldata clear the host and both ports and uncheck SSL.
    StringBuffer result = 
      new StringBuffer("\r\n<option value=\";;|0\">\r\n"
                       + "--New Entry--\r\n");

    // Without a tunnel list, only the new-entry option is produced.
    if (tunnels != null)
    {
      Enumeration elements = tunnels.elements();

      while (elements.hasMoreElements())
      {
        ServerEntry ti = (ServerEntry) elements.nextElement();

        // Each value is escaped because it sits inside a double-quoted attribute. ssl is written
        // as 1 or 0, the character filldata reads after the first bar to set the checkbox.
        result.append("<option value=\"").append(escapeHtml(ti.host)).append(";")
            .append(escapeHtml(ti.port)).append(";").append(escapeHtml(ti.httpPort)).append("|")
            .append(ti.ssl ? 1 : 0).append("|")
            .append(Config.getPictureQuality())
            .append("\">\r\n");

        // The label gets the prefix inactive: when the entry has no dispatcher or isAlive() on its
        // dispatcher returns false; otherwise the host is shown bare.
        if (ti.dispatcher == null)

          result.append("inactive:");

        else if (!ti.dispatcher.isAlive())

          result.append("inactive:");

        result.append(escapeHtml(ti.host)).append("\r\n");
      }
    }

    return result;
  }

  /**
   * Fills a copy of statsTemplate with the current traffic counters, the three compression ratios
   * and the status text, writing each value over the spaces of its slot.
   */
  private StringBuffer buildStatsPage()
  {
    String statsPage = statsTemplate;

    // Offsets are searched for once, against the String template, which is never written to, so
    // they stay valid for every later copy. staticClinitSuperClone resets them to -1 to force a
    // new search.
    if (inCompressedPos ==  -1)
    {

      // A size slot is a colon, 15 spaces and <br>, and a ratio slot is a colon, 5 spaces and
      // <br>. Neither pattern can match a slot of the other kind, because the run of spaces must
      // end exactly at <br>.
      String data = ":               <br>";
      String dataRatio = ":     <br>";

      // Adding 2 skips the colon and one space, which leaves 14 characters for a size value and 4
      // for a ratio before <br>. Each search starts past the previous slot (+15 is the width of a
      // size run), so the in, out and total groups resolve to their own lines in order.
      inCompressedPos = statsPage.indexOf(data) + 2;
      inUncompressedPos = statsPage.indexOf(data, inCompressedPos + 15) + 2;
      inRatioPos = statsPage.indexOf(dataRatio, inUncompressedPos + 15) + 2;

      outCompressedPos = statsPage.indexOf(data, inRatioPos) + 2;
      outUncompressedPos = statsPage.indexOf(data, outCompressedPos + 15) + 2;
      outRatioPos = statsPage.indexOf(dataRatio, outUncompressedPos + 15) + 2;

      totalCompressedPos = statsPage.indexOf(data, outRatioPos) + 2;
      totalUncompressedPos = statsPage.indexOf(data, totalCompressedPos + 15) + 2;
      totalRatioPos = statsPage.indexOf(dataRatio, totalUncompressedPos + 15) + 2;

      // open tunnels: is 13 characters long, so +14 also lands one space after the colon.
      openTunnelsPos = statsPage.indexOf("open tunnels:") + 14;
    }

    // In the in group, the compressed figure is the received count and the uncompressed figure is
    // the write count; in the out group they are the sent count and the read count.
    long cIn = stats.getReceivedCount();
    long ucIn = stats.getWriteCount();

    long cOut = stats.getSentCount();
    long ucOut = stats.getReadCount();

    long ratio;

    // A zero uncompressed count gives a ratio of 0 instead of dividing by zero.
    if (ucIn == 0)
    {
      ratio = 0;

    } 
    else
    {
      // Integer percentage saved. For example, 300 compressed of 1000 uncompressed gives 100 -
      // 30000/1000 = 70. Division truncates, so 333 of 1000 gives 100 - 33 = 67, and a compressed
      // count above the uncompressed count gives a negative ratio.
      ratio = 100 - 100 * cIn / ucIn;
    }

    long ratioOut = (ucOut == 0) ? 0 : 100 - 100 * cOut / ucOut;
    // The total pools both directions instead of averaging the two ratios: 300 of 1000 in and 900
    // of 1000 out give 100 - 120000/2000 = 40.
    long ratioTotal = (ucIn + ucOut == 0) ? 0 : 100 - 100
        * (cOut + cIn) / (ucIn + ucOut);

    // The copy has the template's length, so every overwrite below keeps the offsets found above
    // aligned.
    StringBuffer page = new StringBuffer(statsPage);

    // Each size is Config.formatSize followed by Config.sizeSuffix of the same count; the total
    // rows use the sum of both directions.
    overwrite(page, inCompressedPos, new StringBuffer().append(Config.formatSize(cIn))
        .append(Config.sizeSuffix(cIn)).toString());

    overwrite(page, outCompressedPos, new StringBuffer().append(Config.formatSize(cOut))
        .append(Config.sizeSuffix(cOut)).toString());

    overwrite(page, totalCompressedPos, new StringBuffer().append(Config.formatSize((cIn + cOut)))
        .append(Config.sizeSuffix(cIn + cOut)).toString());

    overwrite(page, inUncompressedPos, new StringBuffer().append(Config.formatSize(ucIn))
        .append(Config.sizeSuffix(ucIn)).toString());

    overwrite(page, outUncompressedPos, new StringBuffer().append(Config.formatSize(ucOut))
        .append(Config.sizeSuffix(ucOut)).toString());

    overwrite(page, totalUncompressedPos, new StringBuffer().append(Config.formatSize((ucIn + ucOut)))
        .append(Config.sizeSuffix(ucIn + ucOut)).toString());

    overwrite(page, inRatioPos, new StringBuffer().append(ratio).append("%").toString());

    overwrite(page, outRatioPos, new StringBuffer().append(ratioOut).append("%").toString());

    overwrite(page, totalRatioPos, new StringBuffer().append(ratioTotal).append("%").toString());

    // The status text goes right after open tunnels:, and like every other value it overwrites the
    // template characters instead of inserting.
    overwrite(page, openTunnelsPos, new StringBuffer().append(stats.getStatus())
        .toString());

    return page;
  }

  /**
   * Joins the static header, which ends in an open select, the live option list, and the footer,
   * which closes the list and holds the edit form.
   */
  private StringBuffer buildMapPage()
  {

    StringBuffer result = new StringBuffer();

    result.append(portMapHeader).append(buildTunnelList()).append(
        portMapFooter);

    return result;
  }
  
  /**
   * Regenerated on each request so the form shows Config's current values, including right after
   * applyWebSettings.
   */
  private StringBuffer buildWebPage()
  {

    StringBuffer result = new StringBuffer();
    result.append(webHeader).append(buildWebForm())
        .append(webFooter);

    return result;
  }

  /**
   * Static because it reads only Config and the templates, not this session's tunnels or stats.
   */
  private static StringBuffer buildAboutPage()
  {
    StringBuffer result = new StringBuffer();
    result.append(aboutTemplate).append(buildProxyInfo());

    return result;
  }

  /**
   * Removes the tunnel at the selected list position from a path such as /map.html/?d;3, then
   * saves the shortened list. A non-numeric index does nothing. An index past the end of the list
   * makes elementAt throw, and handleRequest turns that into an error page.
   */
  private void deleteTunnel(String path) throws IOException, RecordStoreException
  {
    // Everything after the first semicolon is the index: /map.html/?d;3 yields 3, which selects
    // tunnels element 2.
    path = path.substring(path.indexOf(";") + 1, path.length());

    int delIndex = 0;

    try
    {
      delIndex = Integer.parseInt(path);

    } 
    catch (NumberFormatException nfe)
    {

      return;
    }

    // Position 0 is the new-entry option and position 1 is the first tunnel; neither can be
    // deleted, so both return without a change.
    if (delIndex == 0 || delIndex == 1)
    {

      return;
    }

    ServerEntry toDel = (ServerEntry) tunnels.elementAt(delIndex - 1);

    if (toDel != null)
    {
      // The entry is disconnected first, then removeElement drops the first list element equal to
      // it, and the list is saved.
      toDel.disconnect();

      tunnels.removeElement(toDel);

      SettingsStore.saveServers(tunnels);
    }

  }
  
  /**
   * Replaces every occurrence of from in template with to. replaceMap holds the result built so
   * far plus the untouched rest of template. offset is how far template positions run ahead of
   * result positions after earlier replacements, so pos + from.length() + offset indexes the tail
   * in template. For example, a%20b%20c first becomes a b%20c with offset 2; the second match is
   * at 3, and template is copied from 3 + 3 + 2 = 8, giving a b c.
   */
  private static String replace(String template, String from, String to)
  {

    StringBuffer replaceMap = new StringBuffer(template);
    int offset = 0;

    int pos = 0;
    while ((pos = replaceMap.toString().indexOf(from)) != -1)
    {

      replaceMap.setLength(pos);
      replaceMap.append(to);
      replaceMap.append(template.substring(pos + from.length() + offset));
      // Each %20 replaced by a space adds 2 to offset, since three characters become one.
      offset += from.length()-to.length();

    }
    return replaceMap.toString();
  }
  

  
  /**
   * Parses /map.html/?a;id;host;port;httpPort|ssl and validates it. id 0 creates and connects a
   * new ServerEntry; any other id updates and reconnects tunnels element id-1. The list is then
   * saved. For example, ?a;2;host1;8080;80|1 sets element 1 to host1, port 8080, httpPort 80 with
   * SSL on.
   */
  private void applyTunnel(String path) throws IOException, RecordStoreException
  {

    // The delimiters are found in order, each search starting past the previous one; the first
    // semicolon is the one right after ?a.
    int firstPos = path.indexOf(";");

    int secondPos = path.indexOf(";", firstPos + 1);

    int thirdPos = path.indexOf(";", secondPos + 1);

    int fourthPos = path.indexOf(";", thirdPos + 1);
    
    int fifthPos = path.indexOf("|", fourthPos + 1);

    // If any delimiter is missing, nothing changes and the caller returns the unchanged map page.
    if (firstPos < 0 || secondPos < 0 || thirdPos < 0 || fourthPos < 0 || fifthPos < 0)
    {
      return;
    }

    String idStr = path.substring(firstPos + 1, secondPos);

    int id;

    try
    {
      id = Integer.parseInt(idStr);

    } 
    catch (NumberFormatException nfe)
    {

      return;
    }

    String host = path.substring(secondPos + 1, thirdPos).trim();
    String port = path.substring(thirdPos + 1, fourthPos).trim();
    String httpPort = path.substring(fourthPos + 1, path.indexOf("|")).trim();
    // ssl is everything after the bar; only the exact text 1 turns SSL on.
    String ssl = path.substring(fifthPos + 1, path.length()).trim();
     
    // An empty host, or a port that Config.isValidPort rejects, leaves everything unchanged.
    if (host.trim().length() == 0 || !Config.isValidPort(port) || !Config.isValidPort(httpPort)){
      return;
    }

    // the browser sends spaces as %20
    host = replace(host, "%20", " ");
     
    // id 0 is the new-entry option. The entry is connected before it is added, so if connectTo
    // throws, nothing is added or saved.
    if (id == 0)
    {
        ServerEntry si = 
          new ServerEntry(port, host, httpPort, ssl.equals("1"));
        
        si.connectTo(stats);

        tunnels.addElement(si);
        
    }
    else
    {
      // For id k the entry is tunnels element k-1. An id past the end of the list makes elementAt
      // throw, and handleRequest reports that as an error page.
      ServerEntry si = (ServerEntry) tunnels.elementAt(id - 1);

      if (si == null)
      {

        return;
      }
      
      // The first tunnel (id 1) keeps its host and always has SSL turned off; only its ports
      // follow the form.
      if (id != 1)
      {
        si.host = host;
      }
      
      si.port = port;
      si.httpPort = httpPort;
      if (id == 1)
      {
        si.ssl = false;        
      }
      else
      {
        si.ssl = ssl.equals("1");
      }
      

      // The fields are changed before reconnecting. If connectTo fails, the entry keeps the new
      // values in memory, the stack trace is printed, the exception goes on to handleRequest's
      // error page, and the list is not saved.
      try
      {
        si.connectTo(stats);

      } catch (IOException ioe)
      {
        ioe.printStackTrace();
        throw ioe;
      }
    }

    SettingsStore.saveServers(tunnels);

  }

  /**
   * Parses /web.html/?a;quality;gifIndex;memIndex and passes the values to Config. For example,
   * ?a;60;2;1 sets picture quality 60, GIF level 2 and buffer size 8, and the result is then
   * saved.
   */
  private void applyWebSettings(String path) throws IOException
  {

    int firstPos = path.indexOf(";");

    int secondPos = path.indexOf(";", firstPos + 1);
    
    int thirdPos = path.indexOf(";", secondPos + 1);

    // If any of the three semicolons is missing, nothing is changed.
    if (firstPos < 0 || secondPos < 0 || thirdPos < 0)
    {
      return;
    }

    String pic = path.substring(firstPos + 1, secondPos).trim();
    String gif = path.substring(secondPos + 1, thirdPos).trim();
    String mem = path.substring(thirdPos + 1, path.length()).trim();
     
    Config.setPictureQuality(pic);
    Config.setGifCompression(gif);
    // Turns the memory list position into a buffer size: 2 (Low) gives 1, 1 (Medium) gives 8, and
    // 0 or any other text gives 64. buildWebForm reads these back as below, equal to, and above 8.
    String bufSize = mem.equals("2") ? "1" : mem.equals("1") ? "8" : "64"; 
    Config.setBufferSize(bufSize);
    // Saving goes through the same saveServers call as tunnel changes, with the current tunnel
    // list.
    SettingsStore.saveServers(tunnels);
  }

  /**
   * Reads the tunnel id between the first two semicolons, so /about.html/?a;abc; yields abc, while
   * ?a;abc without the closing semicolon is ignored. The result is saved only when
   * Config.setTunnelId returns true.
   */
  private void applyAboutSettings(String path) throws IOException
  {

    int firstPos = path.indexOf(";");

    int secondPos = path.indexOf(";", firstPos + 1);

    if (firstPos < 0 || secondPos < 0)
    {
      return;
    }

    String tun = path.substring(firstPos + 1, secondPos).trim();

    if (Config.setTunnelId(tun)) {
      SettingsStore.saveServers(tunnels);
    }
  }

  /**
   * Returns a full response buffer for requests this interface serves, or null so the caller can
   * handle the request elsewhere. Any exception inside the GET branch is caught and turned into an
   * HTML error page sent with status 200. That includes parse failures, an index past the end of
   * the list, connect errors and the Referer check.
   */
  final StringBuffer handleRequest(String requestText)
  {
    if (requestText == null) {
      return null;
    }

    // Only requests mentioning toonel.cfg anywhere in their text, request line or headers, are
    // meant for this interface.
    if (requestText.indexOf("toonel.cfg")==-1) {
      return null;
    }
    
    // Checked before the method, so after a shutdown even non-GET requests get the bye page.
    if (shutdown)
    {
      lastHeader = buildHeader(shutdownPage.length());

      return lastHeader.append("\r\n").append(shutdownPage);
    }

    if (requestText.startsWith("GET "))
    {
      try
      {
        int pathStart = requestText.indexOf(" ");

        int pathEnd = requestText.indexOf(" ", pathStart + 1);
        String path = requestText.substring(pathStart + 1, pathEnd).trim();

        // strip the proxy-style absolute prefix, keeping the leading "/"
        if (path.startsWith("http://toonel.cfg/"))
        {
          path = path.substring(8 + "toonel.cfg".length() - 1);
        }

        // settings change and shutdown only from this interface's own pages, as their Referer shows
        if ((path.indexOf(".html/?") != -1 || path.equals("/shutdown.html/"))
            && requestText.toLowerCase().indexOf("\nreferer: http://toonel.cfg/") == -1)
        {
          throw new SecurityException("changes are taken only from this interface's own pages");
        }

        if (path.equals("/") || path.equals("http://toonel.cfg/"))
        {
          lastBody = buildStatsPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } 
        else if (path.equals("/shutdown.html/"))
        {

          lastHeader = buildHeader(shutdownPage.length());
          // The flag is set while answering, so this response and every later one is the shutdown
          // page.
          shutdown = true;

          return lastHeader.append("\r\n").append(shutdownPage);

        } 
        else if (path.equals("/about.html/"))
        {
          lastBody = buildAboutPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);
        } 
        else if (path.equals("/map.html/"))
        {
          lastBody = buildMapPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } 
        else if (path.startsWith("/map.html/?d;"))
        {
          // Each change handler runs first and the page is rebuilt afterward. The response
          // therefore shows the state after the change, or the unchanged state if the handler
          // returned early.
          this.deleteTunnel(path);
          lastBody = buildMapPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } 
        else if (path.startsWith("/map.html/?a;"))
        {
          this.applyTunnel(path);
          lastBody = buildMapPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } 
        else if (path.startsWith("/web.html/?a;"))
        {
          this.applyWebSettings(path);
          lastBody = buildWebPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);
          
        } 
        else if (path.equals("/web.html/"))
        {
          lastBody = buildWebPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } 
        else if (path.startsWith("/about.html/?a;"))
        {
          this.applyAboutSettings(path);
          lastBody = buildAboutPage();
          lastHeader = buildHeader(lastBody.length());

          return lastHeader.append("\r\n").append(lastBody);

        } else
        {
          // Unknown paths, including ones without the trailing slash such as /map.html, return
          // null.
          return null;
        }

      } catch (Exception re)
      {
        // The message is escaped so that text inside it is not read as markup by the browser.
        lastBody = new StringBuffer().append(Session.errorHeader);
        lastBody.append(escapeHtml(re.getMessage()));
        lastBody.append(errorFooter);

        lastHeader = buildHeader(lastBody.length());

        return lastHeader.append("\r\n").append(lastBody);
      }

    } 
    else
    {
      return null;
    }
  }

  /**
   * The tunnel list and stats are stored as references, so changes made here are seen by every
   * other holder of the same Vector and TrafficStats.
   */
  public Session(java.util.Vector tunnels, TrafficStats stats)
  {
    this.tunnels = tunnels;
    this.stats = stats;
  }

  // registers the class with CalraRel again and restores the initial static state
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("cr");
    // -1 is the not-yet-located marker that buildStatsPage tests, so the next stats page searches
    // the restored template again.
    inCompressedPos = -1;
    outCompressedPos = -1;
    totalCompressedPos = -1;
    inUncompressedPos = -1;
    outUncompressedPos = -1;
    totalUncompressedPos = -1;
    inRatioPos = -1;
    outRatioPos = -1;
    totalRatioPos = -1;
    openTunnelsPos = -1;

    // Each template is rebuilt with the same text as its field initializer, replacing whatever
    // buffer the static held.
    statsTemplate = 
       "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
       + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head><title>" 
       + "proxyapp.example Web Interface" 
       +"</title></head><body><a href=\"http://" 
       + "toonel.cfg/" 
       +"\" title=\"refresh stat\">statistics (refresh)</a>&nbsp;|&nbsp;"
       + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
       + "&nbsp;|&nbsp;"
       + "<a href=\"/web.html/\" title=\"web\">web</a>"
       + "&nbsp;|&nbsp;"
       + "<a href=\"/about.html/\" title=\"about\">about</a><br>"
       + "<tt><b>in</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>" 
       + "compr. ratio:     <br>" 
       + "<b>out</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>" 
       + "compr. ratio:     <br>"
       + "<b>total</b><br>" 
       + "..compressed:               <br>" 
       + "uncompressed:               <br>"
       + "</tt>compr. ratio:     <br>" 
       + "open tunnels:    <br>"
       +"<br><a href=\"/shutdown.html/\" title=\"shutdown\">shutdown</a></body></html>";

    aboutTemplate = new StringBuffer(
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
            + "\"http://www.w3.org/TR/html4/loose.dtd\">" 
            + "<html><head>"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
            + "<title>proxyapp.example Web Interface - about</title></head><body>"
            + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
            + "&nbsp;|&nbsp;"
            + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
            + "&nbsp;|&nbsp;"
            + "<a href=\"/web.html/\" title=\"Web\">web</a>"
            + "&nbsp;|&nbsp;"
            + "about"
            +"<br><br>proxyapp.example client Version: "+ SocketListener.version + "&nbsp;"
            + "<a href=\"http://www.proxyapp.example/\">www.proxyapp.example</a>"
    );

    errorHeader = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">"
                              + "<title>proxyapp.example Web Interface - error</title></head><body>");

    errorFooter = new StringBuffer(
                              "</body></html>");

    portMapHeader = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<title>proxyapp.example Web Interface - port mapping</title>"
                              + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"
                              + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\"></head>"
                              + "<script type=\"text/javascript\">\r\n" 
                              + "<!--\r\n"
                              + "var type = \"IE\";\r\n"
                              + "BrowserSniffer();\r\n"
                              + "function BrowserSniffer() {\r\n"
                              + "if (navigator.userAgent.indexOf(\"Opera\")!=-1 && document.getElementById) type=\"OP\";\r\n"
                              + "else if (document.all) type=\"IE\";\r\n"
                              + "else if (document.layers) type=\"NN\";\r\n"
                              + "else if (!document.all && document.getElementById) type=\"MO\";}\r\n"
                              + "function ShowLayer(id, action){\r\n"
                              + "if (type==\"IE\") eval(\"document.all.\" + id + \".style.visibility='\" + action + \"'\");\r\n"
                              + "if (type==\"NN\") eval(\"document.\" + id + \".visibility='\" + action + \"'\");\r\n"
                              + "if (type==\"MO\" || type==\"OP\") eval(\"document.getElementById('\" + id + \"').style.visibility='\" + action + \"'\");}\r\n"
                              + "function filldata(form){\r\n"
                              + "var str = form.selectlist.options[form.selectlist.selectedIndex].value;\r\n"
                              + "var pos = str.indexOf(\";\");\r\n"
                              + "form.server.value = str.substr(0, pos);\r\n"
                              + "form.localport.value = str.substr(pos + 1, str.indexOf(\";\", pos + 1) - pos - 1);\r\n"
                              + "form.remoteport.value = str.substring(str.lastIndexOf(\";\") + 1, str.indexOf(\"|\"));\r\n"
                              + "form.usessl.checked = (str.substr(str.indexOf(\"|\") + 1, 1)==0)?0:1;\r\n"
                              + "if(navigator.userAgent.indexOf(\"Symbian\")!=-1)\r\n"
                              + "{form.usessl.disabled = (form.server.value==\"127.0.0.1\")?true:false;\r\n"
                              + "}else\r\n"
                              + "{ShowLayer('ssl1', (form.server.value==\"127.0.0.1\")?'hidden':'visible');\r\n"
                              +"}}//--></script>\r\n"
                              + "<body onLoad=\"document.formname.selectlist.selectedIndex=0\">"
                              + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
                              + "&nbsp;|&nbsp;"
                              + "port mapping"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/web.html/\" title=\"Web\">web</a>"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/about.html/\" title=\"about\">about</a><br><br>"
                              + "<table><tr><td align=\"center\" valign=\"top\">\r\n"
                              + "<form name=formname>\r\n"
                              + "<select size=\"5\" name=\"selectlist\" onchange=\"filldata(this.form);\">\r\n");

    portMapFooter = new StringBuffer(
                              "\r\n</select><br>"
                              + "<table><tr><td>Server:</td><td><input name=server maxlength=50><br>"
                              + "</td></tr><tr><td>Local Port: </td><td><input name=localport maxlength=5><br>"
                              + "</td></tr><tr><td>Remote Port: </td><td><input name=remoteport maxlength=5><br>"
                              + "</td></tr><tr id=\"ssl1\"><td>Use SSL:</td><td><input type=checkbox name=usessl><br>"
                              + "</td></tr><tr><td><input type=button value=Delete OnClick=\"location = '/map.html/?d;'"
                              + " + selectlist.selectedIndex;\"></td><td><input type=button value=Apply OnClick="
                              + "\"location = '/map.html/?a;'"
                              + " + selectlist.selectedIndex + ';' + server.value + ';' + localport.value + ';' "
                              + "+ remoteport.value + '|' + ((usessl.checked==false)?0:1).toString();\"></td></tr></table>"
                              + "</form></td></tr></table></body></html>");

    webHeader = new StringBuffer(
                              "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" 
                              + "\"http://www.w3.org/TR/html4/loose.dtd\"><html><head>"
                              + "<title>proxyapp.example Web Interface - port mapping</title>"
                              + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"
                              + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\"></head>"
                              + "<body>"
                              + "<a href=\"http://toonel.cfg/\" title=\"refresh stat\">statistics (refresh)</a>"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/map.html/\" title=\"port mapping\">port mapping</a>"
                              + "&nbsp;|&nbsp;"
                              + "web"
                              + "&nbsp;|&nbsp;"
                              + "<a href=\"/about.html/\" title=\"about\">about</a><br><br>\r\n"
                              + "<form name=formname>\r\n<br><table>");

    webFooter = new StringBuffer(
                              "<td><input type=button value=Apply OnClick="
                              + "\"location = '/web.html/?a;'"
                              + " + pictqual.value + ';' + selectlist.selectedIndex + ';' + selectlistmem.selectedIndex;\"></td></tr></table>"
                              + "</form></body></html>");

    shutdownPage = new StringBuffer(
      "<html><head><title>"
          + "proxyapp.example"
          + "</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1251\"></head><body><pre><TT>bye...</TT></pre></BODY></HTML>");
  }

  /**
   * Zeroes the cached offsets and drops statsTemplate and shutdownPage, leaving the other
   * templates as they are. Because 0 is not the -1 marker, buildStatsPage will not search again,
   * and with the template null it cannot build a page. staticClinitSuperClone must run before the
   * stats or shutdown page is served again.
   */
  public static void staticSuperCleaningRoutine()
  {
    inCompressedPos = 0;
    outCompressedPos = 0;
    totalCompressedPos = 0;
    inUncompressedPos = 0;
    outUncompressedPos = 0;
    totalUncompressedPos = 0;
    inRatioPos = 0;
    outRatioPos = 0;
    totalRatioPos = 0;
    openTunnelsPos = 0;
    statsTemplate = null;
    shutdownPage = null;
  }
}
