/*
 * Centralizes Universal Image Loader settings: static DisplayImageOptions for avatars, game icons,
 * landscape pictures and screenshots, built once at class load from dimension resources, plus
 * initLoader, which sets up the shared ImageLoader singleton. initLoader must run before any
 * displayImage call that uses these options, such as those in RankListAdapter and UserGameAdapter.
 * Every option set caches images in memory and on disc and decodes them as RGB_565. The static
 * fields read resources through EgameSnsApp.getApp(), so first use of the class needs that app
 * object.
 */
package cn.egame.terminal.snsforgame.net;

import android.graphics.Bitmap;
import android.os.Build;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

public final class ImageOptions {
    /**
     * getDimension returns pixels as a float already scaled for screen density; the int cast drops
     * the fraction, so 8.7px becomes 8.
     */
    private static int mask3Px = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_3);
    private static int mask8Px = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_8);
    private static int mask12Px = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.mask_12);

    private static int smallRadius = (int) EgameSnsApp.getApp().getResources()
            .getDimension(R.dimen.image_round_small);
    /**
     * middleRadius and middleRadiusAlt read the same dimension resource, so the two middle avatar
     * option sets round corners equally.
     */
    private static int middleRadius = (int) EgameSnsApp.getApp()
        .getResources().getDimension(R.dimen.image_round_middle);
    private static int middleRadiusAlt = (int) EgameSnsApp
        .getApp().getResources().getDimension(R.dimen.image_round_middle);
    private static int largeRadius = (int) EgameSnsApp.getApp()
        .getResources().getDimension(R.dimen.image_round_large);
    /**
     * Fade-in time in milliseconds for the screenshot displayer.
     */
    private static int fadeDuration = 500;

    /**
     * Avatars fall back to the same default avatar drawable for empty URIs and load failures;
     * EXACTLY_STRETCHED scales the bitmap to the target view size, up or down.
     */
    public static DisplayImageOptions avatarSmallOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64)
            .showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(smallRadius))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public static DisplayImageOptions avatarMiddleOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64)
            .showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(middleRadiusAlt))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public static DisplayImageOptions avatarMiddleAltOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64)
            .showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(middleRadius))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public static DisplayImageOptions avatarLargeOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_avatar_default_64)
            .showImageOnFail(R.drawable.egame_avatar_default_64)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(largeRadius))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Game icons use the mask_8 and mask_12 dimensions as corner radii rather than the avatar
     * radii.
     */
    public static DisplayImageOptions gameIconOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_game_icon_default)
            .showImageOnFail(R.drawable.egame_game_icon_default)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(mask8Px))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public static DisplayImageOptions gameIconLargeOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.egame_game_icon_default)
            .showImageOnFail(R.drawable.egame_game_icon_default)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(mask12Px))
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Landscape pictures set no displayer or scale type, so the library defaults apply and corners
     * stay square.
     */
    public static DisplayImageOptions landscapeOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(
                R.drawable.egame_game_default_pic_landscape)
            .showImageOnFail(
                R.drawable.egame_game_default_pic_landscape)
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Screenshots round their corners by mask_3 pixels and fade in over fadeDuration as each image
     * is shown.
     */
    public static DisplayImageOptions gameShotOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(
                R.drawable.egame_game_shot_default_pic)
            .showImageOnFail(R.drawable.egame_game_shot_default_pic)
            .displayer(
            		new RoundedFadeInBitmapDisplayer(mask3Px, fadeDuration))
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    /**
     * Builds the loader configuration and initializes the ImageLoader singleton; it must run
     * before any image is displayed.
     */
    public static void initLoader(boolean bitmapAntialias) {
        // an eighth of the maximum heap is used for the memory cache
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // A 64 MB maximum heap gives an 8,388,608-byte memory cache.
        MemoryCacheAware memoryCache;
        // LruMemoryCache is chosen from Gingerbread (API 9) on; older systems get
        // LRULimitedMemoryCache with the same byte limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(
                memoryCacheSize);
        } else {
            memoryCache = new LRULimitedMemoryCache(
                memoryCacheSize);
        }

        // Thread priority 4 is just below Thread.NORM_PRIORITY (5); LIFO makes the most recently
        // requested images load first; MD5 file names give every URL a uniform disc cache file
        // name.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
            EgameSnsApp.getApp()).threadPriority(4)
            .memoryCache(memoryCache)
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Silences the library's internal logging before init.
        L.disableLogging();
        ImageLoader.getInstance().init(config);
    }
}
