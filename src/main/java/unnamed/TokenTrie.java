/*
 * Byte-keyed trie mapping each token to its index in the given array, used as a CodeTable for
 * longest-prefix matching. lookup walks it from a start offset and returns the code of the longest
 * token matching there, or -1. Characters are narrowed to their low byte on insert. getCodeBytes
 * returns null for every code, so the table gives no reverse mapping.
 */
package unnamed;

import calrarel.CalraRel;

public final class TokenTrie implements CodeTable
{
    /**
     * Each node's keys stay sorted in signed byte order, parallel to children.
     */
    private static class TrieNode
    { public byte[]      keys=new byte[0];
      public TrieNode[]  children=new TrieNode[0];
      int code=-1;
      static
      { CalraRel.classLoaded("br");
      }
      /**
       * With keys {-5, 3, 9}, a search for 4 stops at 9 and returns null.
       */
      public final TrieNode child(byte key)
      { for (int i=0; i<keys.length && keys[i]<=key; i++) if (keys[i]==key) return(children[i]);
        return(null);
      }
      private byte swapKey; private TrieNode swapChild=null;
      /**
       * Bubble sort that swaps keys and children together so the pairs stay aligned.
       */
      public final void sortChildren()
      { boolean dirty=true;
        while (dirty)
        { dirty=false;
          for (int i=0; i<keys.length-1; i++)
            if (keys[i]>keys[i+1])
            { swapKey=keys[i]; swapChild=children[i];
              keys[i]=keys[i+1]; children[i]=children[i+1];
              keys[i+1]=swapKey; children[i+1]=swapChild;
              dirty=true;
            }
        }
      }
      public static void staticClinitSuperClone()
      { CalraRel.classLoaded("br");
      }
      public static void staticSuperCleaningRoutine() {}
    }
    private TrieNode root=null;

    static
    {
        CalraRel.classLoaded("bs");
    }

    public TokenTrie(String[] tokenSet)
    {
        // More than 126 tokens terminates the VM, which keeps codes 0 to 125 within a non-negative
        // byte.
        if (tokenSet.length >126) System.exit(1);
        root=new TrieNode();
        for (int i=0; i<tokenSet.length; i++) insert(tokenSet[i],i);
    }
    public TokenTrie()
    { root=new TrieNode();
    }
    private void insert(String str, int value)
    {
        TrieNode node=root;
        for (int i=0; i<str.length(); i++)
        {
            // Characters above 255 collide with their low byte.
            byte key=(byte)str.charAt(i);
            TrieNode child=null;
            for (int j=0; j<node.keys.length; j++)
                if (node.keys[j]==key)
                { child=node.children[j];
                  break;
                }
            if (child==null)
            { byte t_keys[]=new byte[node.keys.length+1];
              System.arraycopy(node.keys,0,t_keys,0,node.keys.length);
              node.keys=t_keys;
              node.keys[node.keys.length-1]=key;
              TrieNode t_nodes[]=new TrieNode[node.children.length+1];
              System.arraycopy(node.children,0,t_nodes,0,node.children.length);
              node.children=t_nodes;
              node.children[node.children.length-1]=new TrieNode();
              child=node.children[node.children.length-1];
              node.sortChildren();
            }
            node=child;
        }
        // A duplicate token terminates the VM.
        if (node.code!=-1) System.exit(1);
        node.code=value;
    }
    public final byte[] getCodeBytes(int code) { return(null); }
    public final int    lookup(byte[] buffer, int pos)
    {
        int longest=(-1);
        TrieNode node=root,child;
        // With tokens "ab" as 0 and "abcd" as 1, input "abcx" passes a and b (code 0), then c, and
        // stops at x, returning 0.
        for (int i=pos; i<buffer.length && (child=node.child(buffer[i]))!=null; i++)
        {
            node=child;
            if (node.code!=-1) longest=node.code;
        }
        return(longest);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bs");
    }

    public static void staticSuperCleaningRoutine() {}
}
