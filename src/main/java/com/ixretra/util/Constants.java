/*
 * Groups fixed request addresses and preference keys for the promotion feature with static Android
 * helpers. The helpers check whether a package is installed and save or load bitmaps in an
 * app-private directory, always as the filename plus .jpg. A save and a load given the same dir
 * and filename therefore meet the same file.
 */
package com.ixretra.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Constants {
    public static final String AD_BANNER_REQUEST_URL = "http://promo.example/promotion/banner.php";
    public static final String AD_MOREAPP_REQUEST_URL = "http://promo.example/promotion/moreapp.php";
    public static final String AD_PAGER_REQUEST_URL = "http://promo.example/promotion/pagerad.php";
    public static final String AD_ICON_REQUEST_URL = "http://promo.example/promotion/iconad.php";
    public static final String VERSION = "5.0";
    public static final String Tag = "advert";
    public static final String PREF_INTERSTITIAL = "interstitial";

    public static final String PREF_MOREAPP = "moreapp";
    public static final String PREF_INHOUSE = "inhousepref";
    public static final String PREF_ICON = "iconpref";

    public static final String FILE_DIR = "interstitial";

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is the only path
     * that returns false.
     */
    public static boolean appInstalledOrNot(Context c, String packageName) {
        PackageManager pm = c.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * getDir creates the private directory if needed. Write errors are printed and swallowed, and
     * the directory path, not the file path, is returned either way.
     */
    public static String saveToInternalSorage(Context context, Bitmap bitmapImage, String dir, String filename) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dir, Context.MODE_PRIVATE);
        File mypath = new File(directory, filename + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Instance method that resolves the name against the FILE_DIR directory; it doesn't check that
     * the file exists.
     */
    public File getFile(Context context, String dir, String filename) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(FILE_DIR, Context.MODE_PRIVATE);
        return new File(directory, filename + ".jpg");
    }

    /**
     * Returns null when the file can't be opened or read; decodeStream also yields null for data
     * it can't decode.
     */
    public static Bitmap loadImageFromStorage(Context context, String dir, String filename) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dir, context.MODE_PRIVATE);
        File mypath = new File(directory, filename + ".jpg");

        Bitmap imagebitmap = null;
        try {
            FileInputStream fis = new FileInputStream(mypath);
            imagebitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imagebitmap;
    }
}
