/*
 * Sets up process-wide services when the app starts and holds shared in-memory navigation state.
 * onCreate initialises Universal Image Loader with a default configuration and installs a Picasso
 * singleton that downloads through OkHttp. It also hands a font asset to TypefaceUtil. The rest
 * are plain getters and setters for the current category, subcategory, product, product list,
 * language and fragment. Screens reach them by casting the application context, as
 * FavoriteFragment does. These values live only as long as the process and are never written to
 * storage.
 */
package com.dalvotro.mumtaz;

import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.utilities.FRAGMENTS;
import com.dalvotro.mumtaz.utilities.Language;
import com.dalvotro.mumtaz.utilities.TypefaceUtil;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GlobalState extends MultiDexApplication {
    /**
     * Null until setProductList is called.
     */
    private List<ProductEntity> LoadedList;
    private ProductEntity productEntity;
    private String currentCategoryId;
    private String currentCategoryName;
    private String currentSubCategoryId;
    private Language currentLanguage;
    private CategoryEntity currentCategoryEntity;
    private FRAGMENTS currentFragment;
    private Fragment fragment;
    private SubCategoryEntity subCategoryEntity;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // ImageLoader must be initialised before its shared instance is used to display images, so
        // it is set up at process start.
        ImageLoader.getInstance().init(config.build());
        Picasso.Builder builder = new Picasso.Builder(this);
        // The second argument is the maximum HTTP disk cache size in bytes, here
        // Integer.MAX_VALUE.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        Picasso mPicasso = builder.build();
        mPicasso.setIndicatorsEnabled(false);
        mPicasso.setLoggingEnabled(true);
        // Picasso.setSingletonInstance throws if the default instance has already been created, so
        // it is called here before any screen can use Picasso.
        Picasso.setSingletonInstance(mPicasso);
        TypefaceUtil typefaceUtil = new TypefaceUtil();
        typefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Gotham-Light.otf");
    }

    public void setProductList(List<ProductEntity> productEntityList) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list are seen by getProductList.
        this.LoadedList = productEntityList;
    }

    public List<ProductEntity> getProductList() {
        return LoadedList;
    }

    public FRAGMENTS getCurrentFragment() {
        return currentFragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCurrentFragment(FRAGMENTS currentFragment) {
        this.currentFragment = currentFragment;
    }

    public ProductEntity getProductEntity() {
        return productEntity;
    }

    public void setProductEntity(ProductEntity productEntity) {
        this.productEntity = productEntity;
    }

    public String getCurrentCategoryId() {
        return currentCategoryId;
    }

    public void setCurrentCategoryId(String currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
    }

    public String getCurrentCategoryName() {
        return currentCategoryName;
    }

    public void setCurrentCategoryName(String currentCategoryName) {
        this.currentCategoryName = currentCategoryName;
    }

    public Language getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(Language currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getCurrentSubCategoryId() {
        return currentSubCategoryId;
    }

    public void setCurrentSubCategoryId(String currentSubCategoryId) {
        this.currentSubCategoryId = currentSubCategoryId;
    }

    public CategoryEntity getCurrentCategoryEntity() {
        return currentCategoryEntity;
    }

    public void setCurrentCategoryEntity(CategoryEntity currentCategoryEntity) {
        this.currentCategoryEntity = currentCategoryEntity;
    }

    public SubCategoryEntity getSubCategoryEntity() {
        return subCategoryEntity;
    }

    public void setSubCategoryEntity(SubCategoryEntity subCategoryEntity) {
        this.subCategoryEntity = subCategoryEntity;
    }


}
