/*
 * Builds a two-tab collection screen. setup inflates zukan_group, computes the percentage of
 * products created and of ingredients with a stored amount, loads the background and tab bitmaps,
 * writes both percentages into the tab texts, then shows the product sub-view and attaches
 * ZukanViewGroupController. changeToView swaps ZukanEkibenView and ZukanSyokuzaiView inside
 * container_zukan_contents, destroying the old one first. Decoded bitmaps and image views are
 * collected in the inherited mBitmapList and mImageViewList, and destroy releases the controller
 * before the base class cleans up.
 */
package com.selnovo.game.view.zukan;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.zukan.ZukanViewGroupController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

public final class ZukanViewGroup extends ViewGroupBase {

    /**
     * Scene codes accepted by changeToView.
     */
    public static final int SCENE_EKIBEN           = 10;
    public static final int SCENE_SYOKUZAI         = 20;

    private ControllerBase mController;

    @Override
    public void setup(Activity act, IViewGroup parent, ViewGroup container) {

        mActivity       = act;
        mParent         = parent;
        mContainer      = container;

        View.inflate(mActivity, _layout("zukan_group"), mContainer);

        Resources       res     = act.getResources();
        SparseArray<ProductCSV._Product> ekibenMasters =  ProductCSV.getInstance(act).getAll();
        int             size    = ekibenMasters.size();
        int             cnt     = 0;
        for(int i = 0;i < size;i++) {
            int key = ekibenMasters.keyAt(i);
            int productId = ekibenMasters.get(key).getId();
            boolean created = PrefDAO.isEkibenCreated(act, productId);
            if(created) {
                cnt++;
            }
        }
        // Integer percentage, truncated: 7 created out of 30 gives 700 / 30 = 23. The table must
        // not be empty; with zero rows the integer division throws ArithmeticException.
        int ekibenPercent = cnt * 100 / size;

        SparseArray<SyokuzaiCSV._Syokuzai> syokuzaiMasters =  SyokuzaiCSV.getInstance(act).getAll();
        size    = syokuzaiMasters.size();
        cnt     = 0;
        for(int i = 0;i < size;i++) {
            int key = syokuzaiMasters.keyAt(i);
            int sid = syokuzaiMasters.get(key).getId();
            int have = PrefDAO.getSyokuzaiAmount(act, sid);
            // Any stored amount other than -1, including 0, counts toward the percentage.
            if(-1 != have) {
                cnt++;
            }
        }
        int syokuzaiPercent = cnt * 100 / size;


        // Bitmap読み込み

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha; only the background uses
        // these options, and the tab images are decoded with the defaults.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap  tmpBitmap;
        ImageView   imageView;

        tmpBitmap   = BitmapFactory.decodeResource(res, _drawable("zukan_bg_zukan"), options);
        mBitmapList.put(_drawable("zukan_bg_zukan"), tmpBitmap);
        imageView   = act.findViewById(_id("background_zukan"));
        imageView.setImageBitmap(Util.setBitmapSize(act, tmpBitmap, 640, 960));
        mImageViewList.add(imageView);
        Util.setPosition(act, imageView, 0, 0);


        // Bitmap読み込み

        tmpBitmap   = BitmapFactory.decodeResource(res, _drawable("zukan_header_ekiben_off"));
        // The off variant is only stored here and not shown; every decoded bitmap is still
        // registered in mBitmapList.
        mBitmapList.put(_drawable("zukan_header_ekiben_off"), tmpBitmap);

        // Decoded after the off variant, so tmpBitmap holds the active image that the first tab
        // shows, matching the initial SCENE_EKIBEN.
        tmpBitmap   = BitmapFactory.decodeResource(res, _drawable("zukan_header_ekiben"));
        mBitmapList.put(_drawable("zukan_header_ekiben"), tmpBitmap);

        imageView   = act.findViewById(_id("tab_zukan_ekiben_image"));
        imageView.setImageBitmap(tmpBitmap);
        mImageViewList.add(imageView);
        Util.setImageSize(act, imageView, 320, 86);
        Util.setPosition(act, imageView, 0, 2);

        TextView    textView;
        textView    = act.findViewById(_id("tab_zukan_ekiben_text"));
        textView.setText(String.valueOf(ekibenPercent));
        Util.setImageSize(act, textView, 220, 70);
        Util.setPosition(act, textView, 0, 0);

        tmpBitmap   = BitmapFactory.decodeResource(res, _drawable("zukan_header_syokuzai"));
        mBitmapList.put(_drawable("zukan_header_syokuzai"), tmpBitmap);

        // Decoded last, so the ingredients tab starts with its inactive image.
        tmpBitmap   = BitmapFactory.decodeResource(res, _drawable("zukan_header_syokuzai_off"));
        mBitmapList.put(_drawable("zukan_header_syokuzai_off"), tmpBitmap);

        imageView   = act.findViewById(_id("tab_zukan_syokuzai"));
        imageView.setImageBitmap(tmpBitmap);
        mImageViewList.add(imageView);
        Util.setImageSize(act, imageView, 320, 86);
        // Placed at x 320, directly beside the 320-wide first tab.
        Util.setPosition(act, imageView, 320, 2);

        textView    = act.findViewById(_id("tab_zukan_syokuzai_text"));
        textView.setText(String.valueOf(syokuzaiPercent));
        Util.setImageSize(act, textView, 220, 70);
        Util.setPosition(act, textView, 320, 0);

        // The first sub-view is set up before the controller, so the controller starts with a
        // scene already shown.
        changeToView(SCENE_EKIBEN, null);

        mController = new ZukanViewGroupController();
        mController.setup(act, parent, this);

    }

    @Override
    public void changeToView(int scene, ViewBase fromView) {
        if(null != mCurrentView) {
            mCurrentView.destroy();
        }

        switch(scene) {
            case SCENE_EKIBEN :
                _XnosOverlayView.setScene(12);
                mCurrentView = new ZukanEkibenView();
                break;
            case SCENE_SYOKUZAI :
                _XnosOverlayView.setScene(12);
                mCurrentView = new ZukanSyokuzaiView();
                break;
        }

        // The sub-view gets this group as its parent, so it can switch scenes by calling
        // changeToView here.
        mCurrentView.setup(mActivity, this, getChildContainer());

        mCurrentScene = scene;
    }

    @Override
    public void destroy() {
        // The controller is released before the base class tears down the views and bitmaps it
        // works on.
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
        super.destroy();
    }
    @Override
    public ViewGroup getChildContainer() {
        // Returns null before setup has set mActivity.
        return (null == mActivity) ? null : mActivity.findViewById(_id("container_zukan_contents"));
    }

    @Override
    public ViewGroup getFrontContainer() {
        // Passes the request up to the parent; null before setup.
        return (null == mParent) ? null : mParent.getFrontContainer();
    }
}
