/*
 * Acts as the application entry object: it holds the static display-string tables, builds the
 * controller and main canvas on the first start call, and on later calls chooses which screen to
 * put back on the display. Startup runs in a fixed order: display, controller, Startup
 * initialisation and config, canvas, then showing the canvas and starting the controller, with
 * finishStartup following whether or not that succeeded. pauseApp only raises a flag that the next
 * startPoint call consumes, and destroyApp hands shutdown to the shared controller. Two static
 * routines reset the class: one rebuilds every string table and clears the static references, the
 * other only clears references.
 */
package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * Implements HandlerUIIFace and passes itself to HandlerUI in startApp. The static fields
 * appController, instance and handlerUI are shared process-wide, so constructing or starting a second
 * WebClient overwrites them.
 */
public class WebClient extends FakeMIDlet implements HandlerUIIFace {

    // Registers the class with CalraRel before the string tables are built
    static {
        CalraRel.classLoaded("WebClient");
    }

    /**
     * Each table is a public mutable array. staticClinitSuperClone assigns new arrays with
     * identical literals, so any entry added, removed or reordered here must be changed there too,
     * or a reset brings back the old table. Repeated texts such as the two "Maju" entries are
     * separate slots, and both must stay to keep every later index where it is.
     */
    public static String[] menuItems = {"Buka","Navigasi","Peralatan","Telepon","Pengaturan","Keluar","Beranda","URL","Cari Cepat","Penunjuk","Cari","Zona saya","Bantuan","Muat Ulang","Kembali","Maju","Simpan sebagai","Pengaturan Umum","Layar","Jaringan","Browser","Maju","Kembali","Jendela","Berikutnya","Sebelumnya","Jendela Baru","Tutup yg digunakan","Buka dalam background","Jendela Baru","Buka","Tambah Penunjuk","Muat Ulang","Kirim SMS","Pengaturan","Salin","Teks Terpilih","Link Terpilih","Layar Digunakan","File Managemen","File","Download Manager","Simpan sebagai","Jalan Pintas","Kembali ke set awal","Hapus Riwayat","Cari di Halaman","Lihat Gambar","Whole Page","Simpan ke UC Disk","Panggil","Tema","Ganti Jendela","Rotasi Layar","Periksa Jaringan","Jalankan dalam Background","Tutup yg lain","Simpan gambar sebagai","Tutup Jendela","Riwayat","Konteks Menu","Ukuran Font","Besar","Sedang","Kecil","Tentang","Segarkan otomatis","Kirim URL","Mode Operasi","Klasik","Mode Mouse","Bantuan Konten"};   
    /**
     * Twelve entries, with an empty string at index 6 that keeps the five entries after it at
     * their indices.
     */
    public static String[]  softKeyLabels = {"Menu","Batal","Simpan","Maju","Kembali","OK","","Kembali","Ganti","Pilih","Cari","Zoom Keluar"};
    public static String[] editKeyLabels = {"OK","Batal","Hapus","Tempel","Input Riwayat"};
    /**
     * Fifteen entries, of which only the first five are non-empty; the ten empty slots still count
     * toward the length.
     */
    public static String[] networkStatusMessages = {"Menghubungi Jaringan","Menerima data ","Menerima Gambar ","Membuka Halaman","Memuat Ulang","","","","","","","","","",""};
    public static String[] errorMessages = {"Error waktu dibuka","Error Code:","Responese Code: "," *Harap periksa konfigurasi operator anda"," *Situs yang dituju tak tersedia atau sedang sibuk. Coba lain waktu.","Harap ikuti langkah berikut:","Kembali","Ulangi","Periksa Jaringan","Cari"};
    public static String[] settingsLabels = {"Ukuran Font", "Kecil", "Sedang", "Besar", "Kualitas Gambar", "Tidak", "Micro", "Low", "Normal", "Tinggi", "Jaringan", "Monternet", "Langsung ke Jaringan", "Cache Halaman", "Ukuran Halaman", "Batasi Ukuran ", "Browser Telepon", "Lanjutkan dari titik yg rusak", "Pra-load", "Mati", "Hidup", "", "Scroll Lembut", "Layar Penuh", "Pengaturan Umum", "Simpan Berhasil", "Permintaan-Twi", "Simpan Rekaman Login", "Login otomatis", "Browser Tipe", "User-Agent(UA)", "Akses WAP via Server", "Browser", "Optimalkan Halaman", "Konten Folding", "Mati", "Tidak", "Tipe UA", "Koneksi Shadow(Direkomendasi untuk Sony Ericsson tanpa layar sentuh)", "Pengaturan Lampu", "Seting Rotasi", "Putar ke kiri", "Putar ke kanan", "Pengaturan Scroll bar", "Tidak", "Proxy", "Semula", "Pop-up", "Batasi", "Terima", "Cocokan URL Input", "Mode Zoom"};
    /**
     * Holds several empty strings, for example at index 4. Removing one would shift every later
     * entry down by one, so "Harap Pilih" would move from index 5 to index 4.
     */
    public static String[] generalMessages =  {"Summit","Reset","HandlerxModifier","Cari","","Harap Pilih","Jaringan Normal","Koneksi jaringan gagal, harap kontak operator lokal untuk konfigurasi jaringan.","Suggest to exit UC Browser and reinitialize","Penunjuk","Riwayat","Lebih","Reserve Kunci","Notice: Minimum sisa memori, hapus sebagian memori!","","","","","\"OK\"akan membuka browser telepon untuk download file; Nokia s40 v3 perlu keluar aplikasi sebelum klik download link.","Tanpa judul","Harap tulis katakunci","Statistik","","No. Telepon","SMS contents","Kirim","Ceritakan teman","","Kirim SMS","Notice","Keluar dari UC Browser?","Piksel","Tips","Salin gagal","Klipboard kosong!","Klipboard","OK","Edit","Hapus","Hapus Semua","Kembali","Registrasi","Info Halaman","URL Halaman","Link URL","URL Gambar","Memori Bebas","Kapasitas Memori","Operasi berhasil!","Dilakukan?","Operasi Gagal!","Lihat..","Tidak ada input!","URL Halaman:","Fokus Gambar URL:","Fokus Link URL:","Judul Halaman:","Gambar total:","Objek total:","Total Memori:","Memori Tersedia:","Upload","Download","Cache","Input Riwayat","Lihat Riwayat","Trafik Statistik","Cookies","Hapus Berhasil!","Edit","Error","Mesin Pencari","Jumlah Maximal Jendela","Klik \"OK\" untuk membuka browser telepon untuk download; Nokia s40 v3 perlu keluar aplikasi sebelum klik download link. Klik \"Batal\" untuk melanjutkan.","Examplesoft ","Gambar Asli","Adaptif","Nama file","Install","Buka","Simpan","Batal",":Pakai browser telepon untuk download & pasang",":Pakai browser telepon untuk download & membuka file",":Download file & simpan ke telepon anda dengan UC Browser ","Tips","","","Preview: melihat file langsung",":Tak direkomendasi,hanya tuk advance user","(Recommended)","(Not recommended)","Harap tulis interval","Interval harus antara 30 dan 999","Kembalikan UC Browser ke pengaturan semula dan hapus data pengguna?","Tombol 1 untuk melihat ukuran gambar ","Berhasil disalin!","Salin gagal,terlalu banyak konten","Tempel gagal,terlalu banyak konten","Ganti","Mode","Please enter","File tidak didukung!"};
    public static String[] bookmarkLabels = {"Penunjuk","Menu","Kembali","Buka","Baru","Penunjuk Baru","Folder Baru","Managemen","Edit","Ke atas","Ke bawah","Pindah ke Folder","Sync Managemen","Hapus","Hapus Semua","Eksport","Import","Penunjuk Baru","Folder","Judul","URL","Simpan","Edit Penunjuk","Edit Folder","OK","Hapus penunjuk?","Folder","/","Hapus semua penunjuk?","Input tdk penuh,penuhi dulu untuk melanjutkan!","Sync Penunjuk","Buka dalam background","Same bookmark already exists, overwrite?","Ke paling atas","Ke paling bawah"};
    public static String[] shortcutLabels = {"Reset ke semula","Reserve Kunci","Jalan pintas tdk bisa diganti!","Simpan berhasil!"};
    public static String[] updateLabels = {"Periksa Pembaruan","Periksa detail","Server sedang sibuk, harap coba lain waktu!","Perbarui paket URL(dengan browser telepon:","","Alamat Download","Perbarui"};
    public static String[] omaDownloadLabels = {"OMA Download","Download dengan oma?","Tipe","Nama","Ukuran","Vendor","ObjekURI","InstallNotifyURI","NextURI","InstallParam","DeskripsiOMA error, objek URL tak tersedia"};
    public static String[] fileManagerLabels = {"File Sistem","Kembali","Menu","Buka","Hapus","Salin","Tempel","Ubah nama","Operasi","Properti","Path","Ukuran","Modif waktu","Readable","Writable","Sembunyikan","Nama","Salin berhasil,pilih folder untuk tempel.","Salin dulu!","Pilih Folder","Keluar","Pilih File","Operasi gagal!","Download","Nama file","Harap tulis nama file","Path download","Harap pilih folder","Simpan","*Harap periksa panjang karakter","*Harap periksa ketersediaan","File already exists, please change the filename!","Gagal membuat file:","Disarankan memodifikasi perizinan","Harap coba folder lain","UC Browser akan mengganti nama file dengan pembatasan device","Ke download path dari memory card untuk ganti'_'ke '.' untuk install","Tugas ditambah","Download berhasil","File tidak mendukung HTTP.Berhenti akan memulai ulang, dilakukan?","Some tasks are in process, sure to exit?","Gambar","Musik","Ring","Gambar","Video","Batal"};
    public static String[] downloadTaskLabels = {"Ganti","Keluar","Managemen","Berhenti","Lanjutkan","Restart","Hapus","Tunggu","Berhenti","Selesai","Error","Hapus file asli","Tugas terdownload","Mendownload Tugas","","Detail","Path Download","Ukuran File","Lengkap","Kecepatan","File Managemen","Lanjutkan dari titik yg rusak","Hapus Semua","Gagal membuat file","Mengupload data","Minimum Sisa Memori ","Kiri","Tugas Baru","Mendownload","Terdownload","Mulai Semua","Berhenti Semua"};    
    public static String[] themeLabels = {"Tema","Hitam","Pink","Klasik","Malam"};
    /**
     * Indices 13 to 15 are empty placeholders between the font-check message at 12 and the
     * connection-failure message at 16.
     */
    public static String[] startupMessages = {"Inisialisasi: ","HandlerxModifier"," Konfigurasi"," Dinamic data"," Memeriksa pembaruan"," Memperbarui data"," Memuat selesai"," Operasi dibatalkan"," Menguji jaringan"," Selamat datang di UC Browser"," Memulai"," Menguji selesai","Memeriksa tipe font, harap tunggu ","","","","Koneksi gagal","Harap kontak operator lokal untuk layanan GRPS","CMCC: ","Unicom: ","CT:","Tel:10086","Tel:10010","Tel:10000","Klik untuk panggil","Klik untuk ke beranda"}; 
    public static String[] tabLabels = {"OK","Buka lembar baru", "Simbol/Tempel(*)", "Hapus", "Kembali", "Hapus"};
    public static String[] hotkeyHints = {"'0' ke beranda","'9' Maju","'7' Kembali","'*'Memuat ulang","'1' Jendela baru","'3' Ganti","'#+2' Membuka Managemen Penunjuk","'1' Jendela baru","'1' Tambah Penunjuk"};
    public static String[] keyMappingLabels = {"Kembali ke Beranda","Konteks Menu","Ke atas","Ganti Jendela","Halaman atas/Ke kiri","OK","Halaman bawah/Ke kanan","Kembali","Ke bawah","Maju","Muat Ulang","HandlerxModifier","Buka dalam background","Penunjuk","Jendela Sebelumnya","Tambah Penunjuk","Cari Cepat","Tutup Jendela Digunakan","File Managemen","Salin","Atas/Bawah","Ganti ke tanpa gambar","Layar Penuh","Pengaturan Umum","Menu Pop-up","Info Halaman","Hapus Riwayat","Download Manager","Tema","Putar Layar ","Simpan Gambar","Klik Pra-load Link"};
    
    
    /**
     * Set by pauseApp and cleared at the end of the paused branch of startPoint. It selects that
     * branch only once firstRun is already false.
     */
    private boolean paused = false;
    
    /**
     * True until the first startPoint call. It is cleared before the initialisation attempt, so a
     * failed first start is not run again on the next call.
     */
    private boolean firstRun = true;

    
    /**
     * Read only in the paused branch of startPoint and never set in this class. startPoint does
     * not reset it, so once true it applies to every later resume.
     */
    public boolean restoreRequested = false;
    
    
    /**
     * Copy of mainCanvas.configFlag taken during the first start and then passed to
     * appController.setup. Later changes to the canvas flag are not reflected here.
     */
    public boolean configFlag = false;
    
    
    /**
     * Obtained once in the first startPoint call and reused by every later branch. It stays null
     * until then.
     */
    public FakeDisplay display = null;

    
    /**
     * Created only after the config has been applied. It stays null if startup threw before its
     * construction, which is why the resume path checks it.
     */
    public MainCanvas mainCanvas = null;

    
    /**
     * Static and shared. It is constructed in startPoint, used by destroyApp, and set to null by
     * both static reset routines.
     */
    public static AppController appController = null;
    
    /**
     * Points to the most recently constructed WebClient. Both reset routines clear it.
     */
    public static WebClient instance = null;

    /**
     * Replaced by a new HandlerUI on every startApp call and cleared only by
     * staticSuperCleaningRoutine.
     */
    public static HandlerUI handlerUI;
    

    
    

    /**
     * Publishes itself through instance before any start method runs. Nothing else is set up here:
     * the display and controller wait for startPoint.
     */
    public WebClient(){
        instance = this;

    }
    
    /**
     * Repeats the class's static initialisation by hand. It registers again with CalraRel, clears
     * the controller and instance, and gives every table a new array with the initial literals,
     * which discards anything other code wrote into the old arrays. Unlike
     * staticSuperCleaningRoutine it leaves handlerUI untouched, and neither routine resets per-instance
     * fields such as firstRun or paused.
     */
    public static void staticClinitSuperClone(){
        CalraRel.classLoaded("WebClient");
        appController = null;
        instance = null;
        menuItems = new String[]{"Buka","Navigasi","Peralatan","Telepon","Pengaturan","Keluar","Beranda","URL","Cari Cepat","Penunjuk","Cari","Zona saya","Bantuan","Muat Ulang","Kembali","Maju","Simpan sebagai","Pengaturan Umum","Layar","Jaringan","Browser","Maju","Kembali","Jendela","Berikutnya","Sebelumnya","Jendela Baru","Tutup yg digunakan","Buka dalam background","Jendela Baru","Buka","Tambah Penunjuk","Muat Ulang","Kirim SMS","Pengaturan","Salin","Teks Terpilih","Link Terpilih","Layar Digunakan","File Managemen","File","Download Manager","Simpan sebagai","Jalan Pintas","Kembali ke set awal","Hapus Riwayat","Cari di Halaman","Lihat Gambar","Whole Page","Simpan ke UC Disk","Panggil","Tema","Ganti Jendela","Rotasi Layar","Periksa Jaringan","Jalankan dalam Background","Tutup yg lain","Simpan gambar sebagai","Tutup Jendela","Riwayat","Konteks Menu","Ukuran Font","Besar","Sedang","Kecil","Tentang","Segarkan otomatis","Kirim URL","Mode Operasi","Klasik","Mode Mouse","Bantuan Konten"};
        softKeyLabels = new String[]{"Menu","Batal","Simpan","Maju","Kembali","OK","","Kembali","Ganti","Pilih","Cari","Zoom Keluar"};
        editKeyLabels = new String[]{"OK","Batal","Hapus","Tempel","Input Riwayat"};
        networkStatusMessages = new String[]{"Menghubungi Jaringan","Menerima data ","Menerima Gambar ","Membuka Halaman","Memuat Ulang","","","","","","","","","",""};
        errorMessages = new String[]{"Error waktu dibuka","Error Code:","Responese Code: "," *Harap periksa konfigurasi operator anda"," *Situs yang dituju tak tersedia atau sedang sibuk. Coba lain waktu.","Harap ikuti langkah berikut:","Kembali","Ulangi","Periksa Jaringan","Cari"};
        settingsLabels = new String[]{"Ukuran Font", "Kecil", "Sedang", "Besar", "Kualitas Gambar", "Tidak", "Micro", "Low", "Normal", "Tinggi", "Jaringan", "Monternet", "Langsung ke Jaringan", "Cache Halaman", "Ukuran Halaman", "Batasi Ukuran ", "Browser Telepon", "Lanjutkan dari titik yg rusak", "Pra-load", "Mati", "Hidup", "", "Scroll Lembut", "Layar Penuh", "Pengaturan Umum", "Simpan Berhasil", "Permintaan-Twi", "Simpan Rekaman Login", "Login otomatis", "Browser Tipe", "User-Agent(UA)", "Akses WAP via Server", "Browser", "Optimalkan Halaman", "Konten Folding", "Mati", "Tidak", "Tipe UA", "Koneksi Shadow(Direkomendasi untuk Sony Ericsson tanpa layar sentuh)", "Pengaturan Lampu", "Seting Rotasi", "Putar ke kiri", "Putar ke kanan", "Pengaturan Scroll bar", "Tidak", "Proxy", "Semula", "Pop-up", "Batasi", "Terima", "Cocokan URL Input", "Mode Zoom"};
        generalMessages = new String[]{"Summit","Reset","HandlerxModifier","Cari","","Harap Pilih","Jaringan Normal","Koneksi jaringan gagal, harap kontak operator lokal untuk konfigurasi jaringan.","Suggest to exit UC Browser and reinitialize","Penunjuk","Riwayat","Lebih","Reserve Kunci","Notice: Minimum sisa memori, hapus sebagian memori!","","","","","\"OK\"akan membuka browser telepon untuk download file; Nokia s40 v3 perlu keluar aplikasi sebelum klik download link.","Tanpa judul","Harap tulis katakunci","Statistik","","No. Telepon","SMS contents","Kirim","Ceritakan teman","","Kirim SMS","Notice","Keluar dari UC Browser?","Piksel","Tips","Salin gagal","Klipboard kosong!","Klipboard","OK","Edit","Hapus","Hapus Semua","Kembali","Registrasi","Info Halaman","URL Halaman","Link URL","URL Gambar","Memori Bebas","Kapasitas Memori","Operasi berhasil!","Dilakukan?","Operasi Gagal!","Lihat..","Tidak ada input!","URL Halaman:","Fokus Gambar URL:","Fokus Link URL:","Judul Halaman:","Gambar total:","Objek total:","Total Memori:","Memori Tersedia:","Upload","Download","Cache","Input Riwayat","Lihat Riwayat","Trafik Statistik","Cookies","Hapus Berhasil!","Edit","Error","Mesin Pencari","Jumlah Maximal Jendela","Klik \"OK\" untuk membuka browser telepon untuk download; Nokia s40 v3 perlu keluar aplikasi sebelum klik download link. Klik \"Batal\" untuk melanjutkan.","Examplesoft ","Gambar Asli","Adaptif","Nama file","Install","Buka","Simpan","Batal",":Pakai browser telepon untuk download & pasang",":Pakai browser telepon untuk download & membuka file",":Download file & simpan ke telepon anda dengan UC Browser ","Tips","","","Preview: melihat file langsung",":Tak direkomendasi,hanya tuk advance user","(Recommended)","(Not recommended)","Harap tulis interval","Interval harus antara 30 dan 999","Kembalikan UC Browser ke pengaturan semula dan hapus data pengguna?","Tombol 1 untuk melihat ukuran gambar ","Berhasil disalin!","Salin gagal,terlalu banyak konten","Tempel gagal,terlalu banyak konten","Ganti","Mode","Please enter","File tidak didukung!"};
        bookmarkLabels = new String[]{"Penunjuk","Menu","Kembali","Buka","Baru","Penunjuk Baru","Folder Baru","Managemen","Edit","Ke atas","Ke bawah","Pindah ke Folder","Sync Managemen","Hapus","Hapus Semua","Eksport","Import","Penunjuk Baru","Folder","Judul","URL","Simpan","Edit Penunjuk","Edit Folder","OK","Hapus penunjuk?","Folder","/","Hapus semua penunjuk?","Input tdk penuh,penuhi dulu untuk melanjutkan!","Sync Penunjuk","Buka dalam background","Same bookmark already exists, overwrite?","Ke paling atas","Ke paling bawah"};
        shortcutLabels = new String[]{"Reset ke semula","Reserve Kunci","Jalan pintas tdk bisa diganti!","Simpan berhasil!"};
        updateLabels = new String[]{"Periksa Pembaruan","Periksa detail","Server sedang sibuk, harap coba lain waktu!","Perbarui paket URL(dengan browser telepon:","","Alamat Download","Perbarui"};
        omaDownloadLabels = new String[]{"OMA Download","Download dengan oma?","Tipe","Nama","Ukuran","Vendor","ObjekURI","InstallNotifyURI","NextURI","InstallParam","DeskripsiOMA error, objek URL tak tersedia"};
        fileManagerLabels = new String[]{"File Sistem","Kembali","Menu","Buka","Hapus","Salin","Tempel","Ubah nama","Operasi","Properti","Path","Ukuran","Modif waktu","Readable","Writable","Sembunyikan","Nama","Salin berhasil,pilih folder untuk tempel.","Salin dulu!","Pilih Folder","Keluar","Pilih File","Operasi gagal!","Download","Nama file","Harap tulis nama file","Path download","Harap pilih folder","Simpan","*Harap periksa panjang karakter","*Harap periksa ketersediaan","File already exists, please change the filename!","Gagal membuat file:","Disarankan memodifikasi perizinan","Harap coba folder lain","UC Browser akan mengganti nama file dengan pembatasan device","Ke download path dari memory card untuk ganti'_'ke '.' untuk install","Tugas ditambah","Download berhasil","File tidak mendukung HTTP.Berhenti akan memulai ulang, dilakukan?","Some tasks are in process, sure to exit?","Gambar","Musik","Ring","Gambar","Video","Batal"};
        downloadTaskLabels = new String[]{"Ganti","Keluar","Managemen","Berhenti","Lanjutkan","Restart","Hapus","Tunggu","Berhenti","Selesai","Error","Hapus file asli","Tugas terdownload","Mendownload Tugas","","Detail","Path Download","Ukuran File","Lengkap","Kecepatan","File Managemen","Lanjutkan dari titik yg rusak","Hapus Semua","Gagal membuat file","Mengupload data","Minimum Sisa Memori ","Kiri","Tugas Baru","Mendownload","Terdownload","Mulai Semua","Berhenti Semua"};
        themeLabels = new String[]{"Tema","Hitam","Pink","Klasik","Malam"};
        startupMessages = new String[]{"Inisialisasi: ","HandlerxModifier"," Konfigurasi"," Dinamic data"," Memeriksa pembaruan"," Memperbarui data"," Memuat selesai"," Operasi dibatalkan"," Menguji jaringan"," Selamat datang di UC Browser"," Memulai"," Menguji selesai","Memeriksa tipe font, harap tunggu ","","","","Koneksi gagal","Harap kontak operator lokal untuk layanan GRPS","CMCC: ","Unicom: ","CT:","Tel:10086","Tel:10010","Tel:10000","Klik untuk panggil","Klik untuk ke beranda"};
        tabLabels = new String[]{"OK","Buka lembar baru", "Simbol/Tempel(*)", "Hapus", "Kembali", "Hapus"};
        hotkeyHints = new String[]{"'0' ke beranda","'9' Maju","'7' Kembali","'*'Memuat ulang","'1' Jendela baru","'3' Ganti","'#+2' Membuka Managemen Penunjuk","'1' Jendela baru","'1' Tambah Penunjuk"};
        keyMappingLabels = new String[]{"Kembali ke Beranda","Konteks Menu","Ke atas","Ganti Jendela","Halaman atas/Ke kiri","OK","Halaman bawah/Ke kanan","Kembali","Ke bawah","Maju","Muat Ulang","HandlerxModifier","Buka dalam background","Penunjuk","Jendela Sebelumnya","Tambah Penunjuk","Cari Cepat","Tutup Jendela Digunakan","File Managemen","Salin","Atas/Bawah","Ganti ke tanpa gambar","Layar Penuh","Pengaturan Umum","Menu Pop-up","Info Halaman","Hapus Riwayat","Download Manager","Tema","Putar Layar ","Simpan Gambar","Klik Pra-load Link"};
    }
    
    /**
     * Only drops the three static references. The string tables keep their current arrays, so
     * staticClinitSuperClone is the routine that also returns the tables to their initial
     * contents.
     */
    public static void staticSuperCleaningRoutine(){
        appController = null;
        instance = null;
        handlerUI = null;

    }


    
    
    
    /**
     * Dispatches on two flags. The very first call initialises everything, a call after pauseApp
     * restores a screen, and any other call shows appController. For example, a pause followed by
     * a resume, with restoreRequested false and a canvas present, puts mainCanvas back and clears
     * paused.
     */
    public void startPoint() {
        if (firstRun) {
            
            
            // Cleared before the try, so even an exception leaves later calls on the resume paths
            // instead of repeating initialisation.
            firstRun = false;
            
            // First start: build the controller and canvas, falling back to the controller on failure
            try {
                display = FakeDisplay.getDisplay(this);        
                // The controller must exist before loadConfig, which takes it as an argument, and
                // before the catch and finally blocks, which both use it.
                appController = new AppController(this);
                // The Startup calls run in this order: parameters, data, settings, then loading
                // the config and applying it to this object. The canvas is created only after all
                // of that.
                Startup.initParams();
                Startup.initData();
                

                
                Startup.initSettings();
                Startup.applyConfig(this, Startup.loadConfig(appController));
                mainCanvas = new MainCanvas(this);
                // The canvas flag comes from the startup option held in AppController and is
                // mirrored into configFlag for the setup call below.
                mainCanvas.configFlag = Startup.isOptionEnabled(AppController.startupOption);
                configFlag= mainCanvas.configFlag;
                

                
                // The canvas is made current before setState(1) and before the controller starts,
                // so the canvas is already showing when start runs.
                display.setCurrent(mainCanvas);   
                
                
                
                // State 1 is the value the resume path checks to decide whether mainCanvas can be
                // shown again.
                mainCanvas.setState(1);
                appController.start();
                // setup receives the mirrored flag and runs only after start has been called.
                appController.setup(configFlag);  

            } catch (Throwable e) {
                // Any failure, including an Error, shows appController instead of the canvas. At
                // this point mainCanvas may be null or only partly configured.
                display.setCurrent(appController);  
            } finally {
               // Runs on success and failure alike. The null check skips finishStartup when no
               // controller exists.
               if(appController != null){
                    appController.finishStartup();
                }
            }

            
            
            
            
        
        } else if (paused) {
            // With restoreRequested set, three cases are tried in order: a canvas in state 1, then
            // any other current displayable, then the controller. A current MainCanvas whose state
            // is not 1 matches neither of the first two cases and ends on appController.
            if (restoreRequested) {
              
                if (mainCanvas != null && mainCanvas.state == 1) {
                    
                    display.setCurrent(mainCanvas);
               
                } else if (
                    display.getCurrent() != null
                    && !(display.getCurrent() instanceof MainCanvas)
                ) {
                    
                    // Setting the current displayable again re-shows whatever non-canvas screen
                    // was up when the app paused.
                    display.setCurrent(display.getCurrent());
               
               
                
                
                
                
                
                } else {
                    // Also reached when nothing is current on the display.
                    display.setCurrent(appController);
                }
            
            } else if (mainCanvas != null) {
                // Without a restore request only the canvas is brought back. If mainCanvas is null
                // nothing is shown, but paused is still cleared.
                display.setCurrent(mainCanvas);
            }
            // Cleared in every paused case, so the next call, without another pause, goes to the
            // final branch.
            paused = false;
        } else {
            // Reached when the app has started before and has not been paused since.
            display.setCurrent(appController);
            
        }
        
        
    }

    /**
     * Only records the pause. The choice of screen happens in the next startPoint call.
     */
    protected void pauseApp() {
        paused = true;
    }


    /**
     * The unconditional argument is not consulted. Shutdown is always delegated to the shared
     * controller.
     */
    protected void destroyApp(boolean unconditional) {


        appController.shutdown();

        
        
        
        
        
        
        
        


        

    }

    /**
     * Creates a new HandlerUI bound to this object on every call and stores it in handlerUI, replacing
     * the previous one. It does not call startPoint itself.
     */
    public void startApp() {



        handlerUI = new HandlerUI(this);
            
    
    
    }
}
