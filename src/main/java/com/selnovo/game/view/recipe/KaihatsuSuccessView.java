/*
 * Shows the result screen for a successfully developed product. The product id is read from the
 * parent group, the product is looked up in ProductCSV, and its station is looked up in
 * StationCSV. Their number, station name, name, image and description are filled into the layout,
 * and a close button is added. After the controller is set up, successAnimation adds a burst of
 * sparkle images to the container. Every decoded bitmap goes into mBitmapList, and every image
 * view goes into mImageViewList.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.recipe.KaihatsuResultViewController;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;

import java.util.Random;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class KaihatsuSuccessView extends ViewBase {

    /**
     * Created at the end of setup and released in destroy.
     */
    private ControllerBase mController;

    @Override
    public void setup(Activity act, IViewGroup parent, ViewGroup container) {
        mActivity = act;
        mParent = parent;
        mContainer = container;

        View.inflate(act, _layout("kaihatsu_success"), container);

        Resources res = act.getResources();
        int ekibenId = ((KaihatsuViewGroup) mParent).ekibenId;
        // The parent's ekibenId must be set before this scene is shown. The station is then found
        // through the product's own station id.
        ProductCSV._Product ekiben = ProductCSV.getInstance(act).get(ekibenId);
        int stationId = ekiben.getStationId();
        StationCSV._Station station = StationCSV.getInstance(act).get(stationId);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(res, _drawable("recipe_bg_seikou"), opt);
        mBitmapList.put(_drawable("recipe_bg_seikou"), bm);
        ImageView view = act.findViewById(_id("background_kaihatsu_success"));
        view.setImageBitmap(Util.setBitmapSize(act, bm, 640, 960));
        mImageViewList.add(view);

        TextView label = act.findViewById(_id("ekiben_number_label"));
        Util.setImageSize(act, label, 200, 56);
        Util.setPosition(act, label, 165, 11);
        String s = String.valueOf(ekibenId);
        label.setText(s);


        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and height, so a quarter of the pixels. The result
        // is then scaled to 340 by 60.
        opts.inSampleSize = 2;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bm = BitmapFactory.decodeResource(res, _drawable("recipe_icon_ekiname"), opts);
        mBitmapList.put(_drawable("recipe_icon_ekiname"), bm);
        view = act.findViewById(_id("kanban_kaihatsu_success"));
        view.setImageBitmap(Util.setBitmapSize(act, bm, 340, 60));
        Util.setPosition(act, view, 260, 10);

        label = act.findViewById(_id("station_name_label_kaihatsu_success"));

        Util.setImageSize(act, label, 340, 60);
        // Same x and width as the sign image at 260,10, and 5 lower, so the station name sits on
        // the sign.
        Util.setPosition(act, label, 260, 15);
        label.setText(station.getName());

        label = act.findViewById(_id("ekiben_name_label"));
        Util.setImageSize(act, label, 560, 100);
        Util.setPosition(act, label, 40, 100);
        label.setText(ekiben.getName());

        // The image is found by name from the id; id 12, for example, gives
        // "ekiben_item_ekiben_12".
        int did = Util.getDrawableId(act, "ekiben_item_ekiben_" + String.valueOf(ekibenId));
        bm = BitmapFactory.decodeResource(res, did);
        mBitmapList.put(did, bm);
        ImageView icon = act.findViewById(_id("ekiben_icon"));
        icon.setImageBitmap(bm);
        Util.setImageSize(act, icon, 400, 272);
        Util.setPosition(act, icon, 120, 200);

        label = act.findViewById(_id("ekiben_desc_label"));
        Util.setImageSize(act, label, 600, 600);
        Util.setPosition(act, label, 20, 500);
        label.setText(ekiben.getDescZukan());

        BitmapFactory.Options closeOpt = new BitmapFactory.Options();
        closeOpt.inPreferredConfig = Bitmap.Config.RGB_565;

        bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_close"), closeOpt);
        mBitmapList.put(_drawable("recipe_btn_close"), bm);
        view = act.findViewById(_id("close_button"));
        mImageViewList.add(view);
        // RGB_565 is enough here, and the image is stretched to the full 640 width.
        view.setImageBitmap(Util.setBitmapSize(act, bm, 640, 80));
        Util.setPosition(act, view, 0, 790);

        mController = new KaihatsuResultViewController();
        mController.setup(act, parent, this);

        // Runs last, so the sparkle views are added to the container after the inflated layout and
        // are drawn above it.
        successAnimation();
    }

    @Override
    public void destroy() {
        // Guarded by mDestroyed so that repeated calls release the controller only once.
        if (!mDestroyed) {
            if (mController != null) {
                mController.destroy();
                mController = null;
            }
            super.destroy();
        }
    }

    // Scatters sparkle images outward from the center while fading them out
    private void successAnimation() {
        Resources res = mActivity.getResources();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inSampleSize = 2;

        // Both sparkle images share these options: full colour and half-size, since they are
        // effects shown small.
        int did = _drawable("common_icon_kirari");
        Bitmap bm = BitmapFactory.decodeResource(res, did, opts);
        mBitmapList.put(did, bm);
        // Both resource ids are kept so the bitmaps are read back from mBitmapList for the loop.
        final int itemResId = did;

        did = _drawable("common_kirakira");
        bm = BitmapFactory.decodeResource(res, did, opts);
        mBitmapList.put(did, bm);
        final int kirakiraResId = did;

        Bitmap b1 = mBitmapList.get(itemResId);
        Bitmap b2 = mBitmapList.get(kirakiraResId);
        // Each pass adds two views, a 100-size sparkle and a 50-size sparkle, so 30 views in all.
        int count = 15;
        Random r = new Random();
        for (int i = 0; i < count; i++) {
            final ImageView item = new ImageView(mActivity);
            item.setImageBitmap(b1);
            mImageViewList.add(item);

            mContainer.addView(item);
            Util.setImageSize(mActivity, item, 100, 100);
            // Top-left at 270,320 with size 100 puts the centre at 320,370; x 320 is half of the
            // 640 width.
            Util.setPosition(mActivity, item, 270, 320);

            // i is used as an angle in radians, so the 15 passes spread around the circle. x is
            // sin(i)*100 times a random factor from 1 to 5, so up to ±500; y is cos(i)*600. For i
            // = 0 that gives x = 0 and y = 600, straight down.
            int x = (int) (Math.sin(i) * 100.0 * (r.nextInt(5) + 1));
            int y = (int) (Math.cos(i) * 600.0);

            Animation a1 = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f,
                    Animation.ABSOLUTE,
                    x,
                    Animation.ABSOLUTE,
                    0f,
                    Animation.ABSOLUTE,
                    y);
            a1.setDuration(1000);

            Animation a2 = new AlphaAnimation(1f, 0f);
            a2.setDuration(1000);

            // Passing false lets each child keep its own interpolator. Both children last 1000 ms,
            // so the fade and the move end together.
            AnimationSet a = new AnimationSet(false);
            a.addAnimation(a2);
            a.addAnimation(a1);
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {}

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Without fillAfter the view returns to its start state when the animation
                    // ends. Clearing the bitmap keeps an opaque sparkle from reappearing at the
                    // centre.
                    item.setImageBitmap(null);
                }
            });
            item.startAnimation(a);


            final ImageView li = new ImageView(mActivity);
            li.setImageBitmap(b2);
            mImageViewList.add(li);

            mContainer.addView(li);
            Util.setImageSize(mActivity, li, 50, 50);
            // 50 by 50 at 295,300 centres the small sparkle at 320,325, on the same vertical line
            // as the large ones.
            Util.setPosition(mActivity, li, 295, 300);

            // The axes are swapped from the large sparkle: for i = 0 the small one moves 500 to
            // the right with y = 0.
            x = (int) (Math.cos(i) * 500.0);
            y = (int) (Math.sin(i) * 100.0 * (r.nextInt(5) + 1));

            a1 = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f,
                    Animation.ABSOLUTE,
                    x,
                    Animation.ABSOLUTE,
                    0f,
                    Animation.ABSOLUTE,
                    y);
            a1.setDuration(1000);

            a2 = new AlphaAnimation(1f, 0f);
            AnimationSet dAni = new AnimationSet(false);
            a2.setDuration(1000);
            dAni.addAnimation(a2);
            dAni.addAnimation(a1);
            // A duration set on the set is applied to its children. At 1000 ms it matches theirs,
            // so the timing is unchanged.
            dAni.setDuration(1000);
            dAni.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {}

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) {
                    li.setImageBitmap(null);
                }
            });
            li.startAnimation(dAni);
        }
    }
}
