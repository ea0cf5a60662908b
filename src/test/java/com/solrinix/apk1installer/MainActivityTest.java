/*
 * Robolectric tests of MainActivity's scan, install and settings flows. Each test writes files
 * into a fixed Download subfolder below a storage root and then starts the activity through
 * launch. launch clears the first-boot flag and waits for the background scan to hide its
 * animation. Rows are read after a forced layout pass. Install steps are checked through the
 * intents the shadow activity records. The shadow package manager is set to allow or refuse
 * install requests and, where needed, to offer an outside installer for content URIs of the
 * archive type.
 */
package com.solrinix.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    
    /**
     * MIME type of Android package archives; install intents must carry it, and the test
     * installer's filter matches on it.
     */
    private static final String ARCHIVE = "application/vnd.android.package-archive";
    
    private final Context app = RuntimeEnvironment.getApplication();
    
    /**
     * Creates the subfolder the scan looks in below the given root and returns it; if the folder
     * already exists, mkdirs simply returns false.
     */
    private File downloadDir(File root) {
        File dir = new File(root, "tencent/MicroMsg/Download");
        dir.mkdirs();
        return dir;
    }
    
    /**
     * Writes a file of the given number of zero bytes and makes parent folders first, so a name
     * like sub/big.apk.1 lands in a nested folder.
     */
    private static File write(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
    
    /**
     * The flag is committed synchronously before the activity is built, so MainActivity skips the
     * splash; the preference file name and key must match what the app reads.
     */
    private MainActivity launch(Intent intent) throws InterruptedException {
        app.getSharedPreferences("UserInfo", 0).edit().putBoolean("isFirstBoot", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        awaitScan(activity);
        return activity;
    }
    
    /** Lets the background scan finish and its result reach the screen. */
    static void awaitScan(Activity activity) throws InterruptedException {
        // The animation going GONE marks the end of the scan. The loop polls every 5 ms for at
        // most 10 seconds and idles the main looper each time, so results posted from the
        // background thread reach the views.
        View anim = activity.findViewById(R.id.searching_anim_view);
        long end = System.currentTimeMillis() + 10000;
        while (anim.getVisibility() != View.GONE) {
            assertTrue("scan did not finish", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
    
    /**
     * Measures and lays out the list at an exact 1080 by 4000 px, so the RecyclerView creates and
     * binds row views; without this pass getChildCount stays 0.
     */
    private static RecyclerView layOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_apk1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
    
    /** Row views by the name they show. */
    private static Map<String, View> rows(Activity activity) {
        // Rows are keyed by their shown name, so two rows with the same name would collapse into
        // one entry.
        RecyclerView list = layOut(activity);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.text);
            rows.put(name.getText().toString(), row);
        }
        return rows;
    }
    
    private static List<Object> shownItems(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_apk1);
        // Copies the MultiTypeAdapter's item list and checks it against getItemCount, so tests see
        // the adapter's data even for rows that have not been laid out.
        List<Object> items = new ArrayList<>(((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems());
        assertEquals(items.size(), list.getAdapter().getItemCount());
        return items;
    }
    
    @Test
    public void scanListsOnlyApk1FilesOfTheDownloadFolder() throws Exception {
        // Three files should be listed: one at the top level, one in a subfolder (which requires
        // recursion) and one real package; x.apk, the upper-case x.APK.1 and x.txt must be
        // skipped.
        File dir = downloadDir(Environment.getExternalStorageDirectory());
        write(dir, "small.apk.1", 1000);
        // 2 * 1024 * 1024 + 5 = 2097157 bytes truncates to 2MB, while 1000 bytes, being below
        // 1024, shows as 1000B.
        write(dir, "sub/big.apk.1", 2 * 1024 * 1024 + 5);
        // Copies the build's resource package so that one entry is a parseable package; the test
        // expects an icon for it and none for the zero-filled files.
        Files.copy(Paths.get("target/resources.ap_"), new File(dir, "real.apk.1").toPath());
        write(dir, "x.apk", 10);
        write(dir, "x.APK.1", 10);
        write(dir, "x.txt", 10);
        
        MainActivity activity = launch(null);
        
        Map<String, View> rows = rows(activity);
        assertEquals(rows.keySet().toString(), 3, rows.size());
        assertEquals("1000B", ((TextView) rows.get("small.apk.1").findViewById(R.id.tv_size)).getText().toString());
        assertEquals("2MB", ((TextView) rows.get("big.apk.1").findViewById(R.id.tv_size)).getText().toString());
        // The expected text uses the same truncating division by 1024 followed by KB.
        long realKb = new File(dir, "real.apk.1").length() / 1024;
        assertEquals(realKb + "KB", ((TextView) rows.get("real.apk.1").findViewById(R.id.tv_size)).getText().toString());
        assertNotNull(((ImageView) rows.get("real.apk.1").findViewById(R.id.img_logo)).getDrawable());
        assertNull(((ImageView) rows.get("small.apk.1").findViewById(R.id.img_logo)).getDrawable());
        assertEquals(app.getString(R.string._0_apk_1_files_found, 3),
                     ((TextView) activity.findViewById(R.id.tv_file_nums)).getText().toString());
    }
    
    @Test
    public void scanSkipsAFolderThatCannotBeListed() throws Exception {
        File dir = downloadDir(Environment.getExternalStorageDirectory());
        File apk = write(dir, "kept.apk.1", 10);
        // This File subclass claims to be a directory but returns null from listFiles, which is
        // what File does when it cannot list a folder; scanFiles must skip it and still collect
        // the file after it.
        File unreadable = new File(dir, "locked") {
            @Override
            public boolean isDirectory() {
                return true;
            }
            
            @Override
            public File[] listFiles(java.io.FileFilter filter) {
                return null;
            }
        };
        List<File> found = new ArrayList<>();
        
        // Calls scanFiles directly on a two-entry array with the app's filter; matches are
        // appended to found in place.
        launch(null).scanFiles(new File[] {unreadable, apk}, found, new com.solrinix.apk1installer.util.ApkFileFilter());
        assertEquals(java.util.Collections.singletonList(apk), found);
    }
    
    @Test
    public void scanWithNothingFoundShowsZero() throws Exception {
        // With no files at all, the adapter is empty and the count text is formatted with 0.
        MainActivity activity = launch(null);
        
        assertTrue(shownItems(activity).isEmpty());
        assertEquals(app.getString(R.string._0_apk_1_files_found, 0),
                     ((TextView) activity.findViewById(R.id.tv_file_nums)).getText().toString());
    }
    
    @Test
    public void firstFolderWithApk1FilesWinsOverLaterOnes() throws Exception {
        // Registers a removable, mounted volume at a sibling of primary storage, so the scan has a
        // second root to try after the primary one.
        File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "sdcard1");
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD card",
                UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).build());
        write(downloadDir(card), "card.apk.1", 10);
        
        // Only the removable card has files: the scan falls through to it.
        Map<String, View> rows = rows(launch(null));
        assertEquals(rows.keySet().toString(), 1, rows.size());
        assertTrue(rows.containsKey("card.apk.1"));
        
        // The primary storage's folder comes first and then wins.
        write(downloadDir(Environment.getExternalStorageDirectory()), "main.apk.1", 10);
        // A new launch rescans, and now the primary folder has files, so the card's file is no
        // longer listed.
        rows = rows(launch(null));
        assertEquals(rows.keySet().toString(), 1, rows.size());
        assertTrue(rows.containsKey("main.apk.1"));
    }
    
    @Test
    public void storagePermissionDeniedShowsToast() throws Exception {
        // The launch asks for storage permission through the permission library's
        // PermissionActivity, which shows up as the next started activity.
        MainActivity activity = launch(null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).create().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied results fed to that activity drive the app's denial callback, which is posted to
        // the main looper; idling the looper lets the toast appear.
        asking.onRequestPermissionsResult(1, permissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请开启sdcard读取权限", ShadowToast.getTextOfLatestToast());
    }
    
    @Test
    public void storagePermissionGrantedShowsNoToast() throws Exception {
        MainActivity activity = launch(null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, request).create().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Permissions are granted on the shadow application as well as in the results, so any
        // later permission check agrees with the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        asking.onRequestPermissionsResult(1, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
    
    @Test
    public void tappingRowAsksForInstallsThenInstallsThroughOutsideHandler() throws Exception {
        File apk = write(downloadDir(Environment.getExternalStorageDirectory()), "game.apk.1", 10);
        MainActivity activity = launch(null);
        ShadowActivity shadow = shadowOf(activity);
        // Drops the starts made during launch, such as the permission request, so later reads see
        // only this flow.
        shadow.clearNextStartedActivities();
        // Makes canRequestPackageInstalls return false, which sends a row tap down the request
        // path.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        
        // Not yet allowed to request installs: a toast and a request with code 16.
        rows(activity).get("game.apk.1").performClick();
        assertEquals("请允许 Apk.1 安装器安装应用", ShadowToast.getTextOfLatestToast());
        assertEquals(16, shadow.getLastRequestedPermission().requestCode);
        
        // Denied: the unknown-sources settings screen opens for result 17.
        activity.onRequestPermissionsResult(16, new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                            new int[] {PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(17, settings.requestCode);
        
        // Allowed there and back: the install goes to the installer outside this app.
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        PackageManager pm = activity.getPackageManager();
        // Registers an activity that handles VIEW of content URIs of the archive type; with a
        // handler present, the started install intent names that component, while the retry test,
        // which registers none, expects no component.
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType(ARCHIVE);
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
        shadowOf(pm).setCanRequestPackageInstalls(true);
        // Delivers the settings screen's result as if the user had come back; with installs now
        // allowed, the app starts the install.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(installer, install.getComponent());
        assertEquals(ARCHIVE, install.getType());
        // The expected URI is the provider authority, then the root path segment, then the file's
        // absolute path.
        assertEquals(Uri.parse("content://com.solrinix.fileprovider/root" + apk.getAbsolutePath()), install.getData());
        // The read grant is what lets the outside installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
    
    @Test
    public void installPermissionGrantedRetriesInstall() throws Exception {
        write(downloadDir(Environment.getExternalStorageDirectory()), "game.apk.1", 10);
        MainActivity activity = launch(null);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        rows(activity).get("game.apk.1").performClick();
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared again so that only the retried install is read below.
        shadowOf(activity).clearNextStartedActivities();
        
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A granted result while installs are allowed retries the install at once, with no
        // settings screen in between.
        activity.onRequestPermissionsResult(16, new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                            new int[] {PackageManager.PERMISSION_GRANTED});
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertNull(install.getComponent());
    }
    
    @Test
    public void openingAnApk1FileWithTheAppInstallsIt() throws Exception {
        // The file lies outside the scanned folder and is handed to the activity as a file URI in
        // a VIEW intent.
        File apk = write(new File(app.getExternalFilesDir(null), "elsewhere"), "shared.apk.1", 10);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk)));
        
        Intent install = null;
        // Drains every recorded start, because the permission request comes first, and keeps the
        // one with the archive type.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (ARCHIVE.equals(started.getType())) {
                install = started;
            }
        }
        assertNotNull(install);
        assertEquals(Uri.parse("content://com.solrinix.fileprovider/root" + apk.getAbsolutePath()), install.getData());
    }
    
    @Test
    public void gearSwapsApkRowsForSettingsRowsAndBack() throws Exception {
        write(downloadDir(Environment.getExternalStorageDirectory()), "one.apk.1", 10);
        MainActivity activity = launch(null);
        ImageView gear = activity.findViewById(R.id.img_setting);
        // Rows the list is told of, which must match the adapter's count after each swap.
        final RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rv_apk1)).getAdapter();
        // Starts at the current count and then adds inserted ranges and subtracts removed ones; if
        // the adapter changed its list without matching notifications, this total would drift from
        // getItemCount.
        final int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }
            
            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        
        gear.performClick();
        // Idling for 400 ms lets the gear's rotation animation advance past 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(gear.getRotation() > 0);
        assertEquals(adapter.getItemCount(), told[0]);
        List<Object> items = shownItems(activity);
        assertEquals(3, items.size());
        assertEquals("rate", ((SettingItem) items.get(0)).key);
        assertEquals("about", ((SettingItem) items.get(1)).key);
        assertTrue(items.get(2) instanceof HiItemBinder.HiItem);
        
        gear.performClick();
        // The second click restores the single scanned row, again with notifications that match
        // the count.
        assertEquals(adapter.getItemCount(), told[0]);
        items = shownItems(activity);
        assertEquals(1, items.size());
        assertEquals("one.apk.1", ((ApkItem) items.get(0)).name);
    }
    
    @Test
    public void settingsRowsOpenStorePageAboutDialogAndWechatScreen() throws Exception {
        MainActivity activity = launch(null);
        activity.findViewById(R.id.img_setting).performClick();
        // A new layout pass is needed after the swap so that the settings rows exist as children,
        // in the order rate, about, hi.
        RecyclerView list = layOut(activity);
        shadowOf(activity).clearNextStartedActivities();
        
        list.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's own package name.
        assertEquals(Uri.parse("market://details?id=com.solrinix.apk1installer"), store.getData());
        
        list.getChildAt(1).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(app.getString(R.string.about_message),
                     ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        
        list.getChildAt(2).performClick();
        Intent hi = shadowOf(activity).getNextStartedActivity();
        // The third row starts GoWechatActivity.
        assertEquals(GoWechatActivity.class.getName(), hi.getComponent().getClassName());
    }
}
