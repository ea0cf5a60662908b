/*
 * Lists installable files found on storage in one RecyclerView, and can switch the same list to a
 * settings view. onCreate opens a splash on first boot, starts the searching animation, wires the
 * settings button and asks for storage access. initList then registers one binder per row class,
 * installs any file the launching intent points at, and starts a background scan whose results are
 * added on the UI thread. Both views share the items list. showApkItems and showSettingItems swap
 * its contents, and currentMode records which one is on screen. All installs go through a single
 * ApkInstaller, which also receives the permission and activity results.
 */
package com.solrinix.apk1installer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.apk1installer.util.ApkFileFilter;
import com.solrinix.apk1installer.util.ApkInstaller;
import com.solrinix.apk1installer.util.FileUtils;
import com.solrinix.apk1installer.util.PathUtils;
import com.sakuramomoko.searchinganimview.SearchingAnimView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class MainActivity extends AppCompatActivity {
    
    /**
     * This mode value means the settings rows are shown. The settings button compares it with
     * currentMode to decide which way to toggle.
     */
    private final int settingsMode;
    // Never assigned, so the APK list mode keeps the default value 0.
    private int apkMode;
    /**
     * This is the list the adapter shows. It holds either the found files, or the settings rows
     * followed by the footer.
     */
    private Items items;
    /**
     * Found files are kept apart from items, so the file rows can be put back after leaving the
     * settings view.
     */
    private ArrayList<ApkItem> apkItems;
    private MultiTypeAdapter adapter;
    /**
     * A single footer row. Switching views removes it from items and adds it back after the
     * settings rows.
     */
    private HiItemBinder.HiItem footer;
    private ArrayList<SettingItem> settingItems;
    /**
     * Tracks which rows are shown: apkMode or settingsMode. It starts equal to apkMode because the
     * constructor copies apkMode before anything else changes it.
     */
    private int currentMode;
    /**
     * One installer serves intent handling, list taps and both result callbacks, so the callbacks
     * reach the same instance whose path was set.
     */
    private ApkInstaller apkHelper;
    /**
     * A cache of view lookups keyed by resource id, created on first use in findCachedView.
     */
    private HashMap viewCache;
    
    /**
     * Only builds the collections and the installer. No views exist yet, so all view work waits
     * for onCreate.
     */
    public MainActivity() {
        super();
        this.settingsMode = 1;
        this.items = new Items();
        this.apkItems = new ArrayList<ApkItem>();
        this.footer = new HiItemBinder.HiItem();
        this.settingItems = new ArrayList<SettingItem>();
        this.currentMode = apkMode;
        this.apkHelper = new ApkInstaller(this);
    }
    
    /**
     * A static accessor that lets the settings click listener read the private mode.
     */
    public static final int getCurrentMode(MainActivity activity) {
        return activity.currentMode;
    }
    
    /**
     * Builds the two settings rows, rate and about, each with a fixed title, an icon and a key
     * that identifies the row. onCreate calls this once; a second call would append the same two
     * rows again.
     */
    private final void initSettingItems() {
        
        SettingItem rateItem = new SettingItem();
        rateItem.title = "给 Apk1安装器 5星好评";
        rateItem.icon = this.getResources().getDrawable(R.drawable.icon_rate);
        rateItem.key = "rate";
        SettingItem aboutItem = new SettingItem();
        aboutItem.title = "关于／说明";
        aboutItem.icon = this.getResources().getDrawable(R.drawable.icon_about);
        aboutItem.key = "about";
        settingItems.add(rateItem);
        settingItems.add(aboutItem);
    }
    
    /**
     * If the activity was opened with a data Uri, the path part of that Uri goes to the installer
     * and installation starts at once. A null intent, Uri or path does nothing.
     */
    private final void handleIntent(Intent intent) {
        
        Uri uri = intent != null ? intent.getData() : null;
        String path = uri != null ? uri.getPath() : null;
        if (path != null) {
            Log.i("path", path);
            apkHelper.setApkPath(path);
            apkHelper.install();
        }
    }
    
    public static final int getApkMode(MainActivity activity) {
        return activity.apkMode;
    }
    
    /**
     * Switches the list back to the found files. It removes the settings rows and the footer and
     * reports that many rows removed from position 0. It then appends apkItems and reports them
     * inserted at position 0. For example, with 2 settings rows and 5 files, it reports 3 rows
     * removed and then 5 inserted.
     */
    private final void showApkItems() {
        
        currentMode = apkMode;
        if (this.items != null) {
            this.items.removeAll(settingItems);
        }
        if (this.items != null) {
            this.items.remove(this.footer);
        }
        if (this.adapter != null) {
            // One extra row for the footer.
            this.adapter.notifyItemRangeRemoved(0, settingItems.size() + 1);
        }
        
        // The files go back in the order the scan found them, because apkItems is never reordered.
        if (this.items != null) {
            this.items.addAll(apkItems);
        }
        if (this.adapter != null) {
            this.adapter.notifyItemRangeInserted(0, apkItems.size());
        }
    }
    
    /**
     * Does the reverse of showApkItems. It removes every found file, then adds the settings rows
     * and after them the footer, so the footer is the last row. With 5 files and 2 settings rows,
     * it reports 5 rows removed and 3 inserted.
     */
    private final void showSettingItems() {
        
        currentMode = settingsMode;
        if (this.items != null) {
            this.items.removeAll(apkItems);
        }
        if (this.adapter != null) {
            this.adapter.notifyItemRangeRemoved(0, apkItems.size());
        }
        if (this.items != null) {
            this.items.addAll(settingItems);
        }
        // The footer is added after the settings rows, so it is the last row in the settings view.
        if (this.items != null) {
            this.items.add(this.footer);
        }
        if (this.adapter != null) {
            // One extra row for the footer.
            this.adapter.notifyItemRangeInserted(0, settingItems.size() + 1);
        }
    }
    
    /**
     * A static entry point that the settings button listener uses to reach the private
     * showSettingItems.
     */
    public static final void invokeShowSettings(MainActivity activity) {
        activity.showSettingItems();
    }
    
    /**
     * Runs once from onCreate, after the content view is set. It first handles any launch intent
     * and empties apkItems. It then registers a binder for each of the three row classes and
     * attaches the adapter, a vertical layout manager and CustomItemAnimator to the list. The scan
     * starts last. Each row class has to be registered before rows of that class reach the
     * adapter.
     */
    private final void initList() {
        
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        handleIntent(intent);
        ArrayList<ApkItem> currentApkItems = this.apkItems;
        if (currentApkItems != null) {
            // Empties the list, so a repeated call does not keep files from an earlier scan.
            currentApkItems.clear();
        }
        
        this.adapter = new MultiTypeAdapter();
        MultiTypeAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            // Tapping a file row points the shared installer at that row's path and starts
            // installing it.
            listAdapter.register(ApkItem.class, new ApkItemBinder(new ApkItemBinder.OnItemClickListener() {
                @Override
                public void onItemClick(ApkItem apk1Item) {
                    
                    Intrinsics.checkNotNullParameter(apk1Item, "apk1Item");
                    MainActivity.getApkHelper(MainActivity.this).setApkPath(apk1Item.path);
                    MainActivity.getApkHelper(MainActivity.this).install();
                }
            }));
        }
        listAdapter = this.adapter;
        if (listAdapter != null) {
            // Settings rows and the footer get their own binders, so one adapter can show either
            // view.
            listAdapter.register(SettingItem.class, new SettingItemBinder());
        }
        
        listAdapter = this.adapter;
        
        if (listAdapter != null) {
            listAdapter.register(HiItemBinder.HiItem.class, new HiItemBinder());
        }
        
        ((RecyclerView) this.findCachedView(R.id.rv_apk1)).setAdapter(this.adapter);
        ((RecyclerView) this.findCachedView(R.id.rv_apk1)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) this.findCachedView(R.id.rv_apk1)).setItemAnimator(new CustomItemAnimator());
        
        // Runs in the background: looks for APK files in the download folders.
        final class ScanForApks extends Lambda implements Function1 {
            
            ScanForApks() {
                super(1);
            }
            
            @Override
            public Object invoke(Object context) {
                
                done((AnkoAsyncContext) context);
                return Unit.INSTANCE;
            }
            
            /**
             * Builds up to four candidate roots: the root path from PathUtils, the removable
             * storage path, the external storage directory, and the parent of the data directory.
             * Each root is turned into the same fixed download subfolder. Only the first three are
             * searched, in that order, and a later one only when the earlier ones found nothing.
             * This runs on the doAsync worker thread and never touches views; at the end it passes
             * the results to the UI thread.
             */
            public final void done(AnkoAsyncContext<MainActivity> $receiver) {
                Intrinsics.checkNotNullParameter($receiver, "$receiver");
                String path = PathUtils.getRootPath();
                String removablePath = FileUtils.getExternalStoragePath(MainActivity.this);
                String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                String dataRoot = Environment.getDataDirectory().getParentFile().getAbsolutePath();
                File rootDownloads = null;
                File removableDownloads = null;
                File sdCardDownloads = null;
                if (path != null) {
                    
                    // Avoids a double slash. A root of /sdcard/ has the subfolder appended
                    // directly, while a root of /sdcard gets a slash and then the subfolder.
                    String downloadPath = StringsKt.endsWith(path, "/", false) ? path + "tencent/MicroMsg/Download"
                                                                              : path + "/tencent/MicroMsg/Download";
                    rootDownloads = new File(downloadPath);
                }
                
                if (removablePath != null) {
                    String downloadPath;
                    downloadPath = StringsKt.endsWith(removablePath, "/", false) ? removablePath + "tencent/MicroMsg/Download"
                                                                        : removablePath + "/tencent/MicroMsg/Download";
                    
                    removableDownloads = new File(downloadPath);
                }
                
                if (sdCardRoot != null) {
                    String downloadPath;
                    downloadPath = StringsKt.endsWith(sdCardRoot, "/", false) ? sdCardRoot + "tencent/MicroMsg/Download"
                                                                             : sdCardRoot +
                                                                               "/tencent/MicroMsg/Download";
                    
                    sdCardDownloads = new File(downloadPath);
                }
                
                if (dataRoot != null) {
                    String downloadPath;
                    downloadPath = StringsKt.endsWith(dataRoot, "/", false) ? dataRoot + "tencent/MicroMsg/Download"
                                                                           : dataRoot + "/tencent/MicroMsg/Download";
                    
                    new File(downloadPath);
                }
                
                // Collects the files from whichever root yields any first. It is final because the
                // UI-thread step below reads it.
                final ArrayList<File> result = new ArrayList<File>();
                
                if (rootDownloads != null) {

                    // The top-level listing already applies the filter, and scanFiles goes into
                    // the accepted subdirectories with a new filter of the same kind.
                    File[] files = rootDownloads.listFiles(new ApkFileFilter());
                    if (files != null) {
                        MainActivity.this.scanFiles(files, result, new ApkFileFilter());
                    }
                }
                
                // The removable root is searched only if the first root found nothing. For
                // example, 3 files under the first root mean this step and the external storage
                // step are both skipped.
                if (result.isEmpty() && removableDownloads != null) {

                    File[] files = removableDownloads.listFiles(new ApkFileFilter());
                    if (files != null) {
                        MainActivity.this.scanFiles(files, result, new ApkFileFilter());
                    }
                }
                
                // This is the last fallback, and it follows the same rule: it runs only while
                // result is still empty.
                if (result.isEmpty() && sdCardDownloads != null) {
                    File[] files = sdCardDownloads.listFiles(new ApkFileFilter());
                    if (files != null) {
                        MainActivity.this.scanFiles(files, result, new ApkFileFilter());
                    }
                }
                
                // Runs on the UI thread: shows the files that were found.
                final class ShowScanResult extends Lambda implements Function1 {
                    
                    ShowScanResult() {
                        super(1);
                    }
                    
                    @Override
                    public Object invoke(Object activity) {
                        
                        done((MainActivity) activity);
                        return Unit.INSTANCE;
                    }
                    
                    /**
                     * Runs on the UI thread. It stops and hides the searching animation, then
                     * turns each found file into an ApkItem with its name, path and formatted byte
                     * size. The new rows are appended to apkItems and to items. The adapter then
                     * gets the list and is told about the insertion, and the row count is written
                     * into the text view.
                     */
                    public final void done(MainActivity it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        ((SearchingAnimView) MainActivity.this.findCachedView(R.id.searching_anim_view))
                            .stopAnimations();
                        ((SearchingAnimView) MainActivity.this.findCachedView(R.id.searching_anim_view))
                            .setVisibility(View.GONE);
                        if (result != null) {
                            
                            for (int si = 0; si < result.size(); ++si) {
                                ApkItem item = new ApkItem();
                                item.name = result.get(si).getName();
                                item.path = result.get(si).getPath();
                                // The size comes from a new File built from the path, so a file
                                // removed since the scan reports length 0.
                                item.size = FileUtils
                                                 .formatSize(Long.valueOf(new File(result.get(si).getPath())
                                                                              .length()));
                                MainActivity.getApkItems(MainActivity.this).add(item);
                            }
                            
                            // Adds all of apkItems to the shared list, so rows gathered by this
                            // scan appear after anything items already held.
                            if (MainActivity.getApkItems(MainActivity.this) != null) {
                                Items currentItems = MainActivity.getItems(MainActivity.this);
                                if (currentItems != null) {
                                    currentItems.addAll(MainActivity.getApkItems(MainActivity.this));
                                }
                            }
                            
                            if (MainActivity.getItems(MainActivity.this) != null) {
                                MultiTypeAdapter listAdapter = MainActivity.getAdapter(MainActivity.this);
                                if (listAdapter != null) {
                                    Items items = MainActivity.getItems(MainActivity.this);
                                    if (items == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    // The adapter receives its list here, only once the scan has
                                    // finished.
                                    listAdapter.setItems(items);
                                }
                                
                                listAdapter = MainActivity.getAdapter(MainActivity.this);
                                if (listAdapter != null) {
                                    // Reports the whole list as inserted starting at 0. For
                                    // example, 4 found files mean rows 0 to 3 are reported as new.
                                    listAdapter.notifyItemRangeInserted(0,
                                                                     MainActivity.getItems(MainActivity.this) == null
                                                                     ? 0
                                                                     : MainActivity.getItems(MainActivity.this)
                                                                         .size());
                                }
                                
                                TextView fileCountView = (TextView) MainActivity.this
                                    .findCachedView(R.id.tv_file_nums);
                                Resources resources = MainActivity.this.getResources();
                                Object[] formatArgs = new Object[1];
                                Items shownItems = MainActivity.getItems(MainActivity.this);
                                // The number shown is the size of items at this moment. It is
                                // passed as the only format argument of the found-files string.
                                formatArgs[0] = shownItems != null ? shownItems.size() : Integer.valueOf(0);
                                fileCountView.setText(resources.getString(R.string._0_apk_1_files_found,
                                                                               formatArgs));
                            }
                        }
                    }
                }
                
                // Passes the result step to the UI thread, where views may be changed.
                AsyncKt.uiThread($receiver, new ShowScanResult());
            }
        }
        
        // Starts the scan on a background thread, with no exception handler given.
        AsyncKt.doAsync(this, null, new ScanForApks());
    }
    
    public static final void invokeShowApks(MainActivity activity) {
        activity.showApkItems();
    }
    
    /**
     * A static accessor that lets the tap listener and the scan callbacks reach the private
     * installer; the accessors below do the same for the other fields.
     */
    public static final ApkInstaller getApkHelper(MainActivity activity) {
        return activity.apkHelper;
    }
    
    public static final ArrayList getApkItems(MainActivity activity) {
        return activity.apkItems;
    }
    
    public static final Items getItems(MainActivity activity) {
        return activity.items;
    }
    
    public static final MultiTypeAdapter getAdapter(MainActivity activity) {
        return activity.adapter;
    }
    
    /**
     * Finds each view by id once and reuses it afterwards. A lookup that returns null is stored,
     * but reading it back gives null again, so the next call tries findViewById again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        
        // The int id is boxed to an Integer to serve as the map key, matching the key used by put
        // below.
        View retView = (View) this.viewCache.get(id);
        if (retView == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            retView = found;
        }
        
        return retView;
    }
    
    /**
     * Walks the tree depth-first. Each entry that is not a directory is appended to list, and each
     * directory is listed with the same filter and walked in turn. Only entries the filter accepts
     * are ever listed, so a subdirectory is entered only if the filter lets it through. For
     * example, entries a.apk and sub, where sub holds b.apk, add a.apk and then b.apk. The
     * recursion goes one level deeper for each nested directory.
     */
    public final void scanFiles(File[] files, List<File> list, FileFilter filefilter) {

        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(filefilter, "filefilter");
        int i = 0;

        for (int count = files.length; i < count; ++i) {

            File file = files[i];
            if (file.isDirectory()) {
                Log.i("testScan", "Dir-" + file.getName());
                File[] children = file.listFiles(filefilter);
                // listFiles returns null for an unreadable directory, which is skipped.
                if (children != null) {
                    scanFiles(children, list, filefilter);
                }
            } else {
                Log.i("testScan", "File-" + file.getName());
                list.add(file);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView, or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_main);
        // The first-boot flag lives in the UserInfo preferences. SplashActivity sets it to false,
        // so the splash opens only until it has been shown once.
        SharedPreferences userInfo = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        boolean isFirstBoot = userInfo.getBoolean("isFirstBoot", true);
        if (isFirstBoot) {
            // The splash is started on top, while this activity goes on setting itself up
            // underneath.
            this.startActivity(new Intent(this, SplashActivity.class));
        }
        // The settings rows have to exist before the settings button can show them.
        this.initSettingItems();
        ((SearchingAnimView) this.findCachedView(R.id.searching_anim_view)).startAnimations();
        ((ImageView) this.findCachedView(R.id.img_setting))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Each tap spins the settings icon one full turn over 800 ms and toggles the
                    // list. It goes from the files to the settings when the file mode is showing,
                    // and back to the files otherwise.
                    ObjectAnimator animator = ObjectAnimator
                        .ofFloat((ImageView) MainActivity.this.findCachedView(R.id.img_setting), "rotation",
                                 new float[] {0.0F, 360.0F});
                    animator.setDuration(800L);
                    animator.start();
                    if (MainActivity.getCurrentMode(MainActivity.this) == MainActivity.getApkMode(MainActivity.this)) {
                        MainActivity.invokeShowSettings(MainActivity.this);
                    } else {
                        MainActivity.invokeShowApks(MainActivity.this);
                    }
                }
            });

        // Asks for storage access under request code 200. A grant does nothing more. A denial with
        // code 200 shows a long toast asking the user to turn on sd card read access.
        AndPermission.with(this).requestCode(200)
            .permission(new String[][] {Permission.STORAGE})
            .callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {

                    Intrinsics.checkNotNullParameter(grantedPermissions, "grantedPermissions");
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    Intrinsics.checkNotNullParameter(deniedPermissions, "deniedPermissions");
                    if (requestCode == 200) {
                        Toast.makeText(MainActivity.this, "请开启sdcard读取权限", Toast.LENGTH_LONG).show();
                    }
                }
            }).start();
        // initList runs as soon as the request has started, without waiting for the answer.
        this.initList();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the installer, whatever its request code.
        this.apkHelper.onPermissionResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unknown-sources settings screen answers here, with request code 17.
        this.apkHelper.onPermissionResult(requestCode, new String[0], new int[0]);
    }
    
}
