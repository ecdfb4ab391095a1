/*
 * Runs the first step of recipe development, where the player picks up to three ingredients. setup
 * inflates the layout and places the background, a back button, the embedded ingredient list, the
 * previous and next buttons, and three ingredient slots with cancel buttons. Selected ingredient
 * ids live in the parent KaihatsuViewGroup's syokuzaiId1..3 fields, where 0 means an empty slot.
 * setup redraws the slots from those fields, and the list click listener writes to them. Decoded
 * bitmaps are cached in mBitmapList by drawable id, so every slot showing the same ingredient or
 * the cross icon reuses one bitmap.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovo.game.controller.recipe.KaihatsuSelectSyokuzaiViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.view.listview.SyokuzaiListView;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class KaihatsuSelectSyokuzaiView extends ViewBase {


    /**
     * The embedded ingredient list, kept so the click listener can refresh it after a pick and
     * destroy can release it.
     */
    private ViewBase mContent;
    /**
     * Created only after the whole layout is built, and destroyed before the list in destroy.
     */
    private ControllerBase mController;

    @Override
    public void setup(Activity act, IViewGroup parent, ViewGroup container) {
        mActivity = act;
        mParent = parent;
        mContainer = container;

        // The layout must be inflated into the container first, because every later lookup goes
        // through act.findViewById.
        View.inflate(act, _layout("kaihatsu_select_syokuzai"), container);

        Resources res = act.getResources();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which suits this opaque
        // full-screen background.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(res, _drawable("recipe_bg_step1"), opt);
        mBitmapList.put(_drawable("recipe_bg_step1"), bm);
        ImageView view = act.findViewById(_id("background_kaihatsu_syokuzai"));
        // Sizes and positions in this method use the same coordinates as this 640 by 960
        // background.
        view.setImageBitmap(Util.setBitmapSize(act, bm, 640, 960));
        mImageViewList.add(view);

        BitmapFactory.Options optBack = new BitmapFactory.Options();
        // ARGB_8888 keeps the alpha channel, so the button's transparent edges show the background
        // beneath.
        optBack.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_back"),optBack);
        mBitmapList.put(_drawable("recipe_btn_back"), bm);
        view = act.findViewById(_id("quit_button"));
        view.setImageBitmap(bm);
        mImageViewList.add(view);
        Util.setImageSize(act, view, 250, 60);
        Util.setPosition(act, view, 370, 12);

        RelativeLayout group = act.findViewById(_id("container_syokuzai_listview"));
        // The list area spans y 260 to 784. That is just below the slots, which end at 88 + 160 =
        // 248, and above the previous button at 802.
        Util.setImageSize(act, group, 640, 524);
        Util.setPosition(act, group, 0, 260);
        mContent = new SyokuzaiListView();
        ((SyokuzaiListView) mContent).setListType(SyokuzaiListView.TYPE_SENTAKU);
        ((SyokuzaiListView) mContent).setOnListViewClickListener(mListener);
        mContent.setup(act, parent, group);

        BitmapFactory.Options optPrev = new BitmapFactory.Options();
        optPrev.inPreferredConfig = Bitmap.Config.RGB_565;
        bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_recipe_back"),optPrev);
        mBitmapList.put(_drawable("recipe_btn_recipe_back"), bm);
        view = act.findViewById(_id("prev_step_button"));
        mImageViewList.add(view);
        view.setImageBitmap(bm);
        view.setImageBitmap(Util.setBitmapSize(act, bm, 640, 60));
        Util.setPosition(act, view, 0, 802);

        BitmapFactory.Options optNext = new BitmapFactory.Options();
        optNext.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_step2go"),optNext);
        mBitmapList.put(_drawable("recipe_btn_step2go"), bm);
        view = act.findViewById(_id("next_step_button"));
        mImageViewList.add(view);
        view.setImageBitmap(bm);
        Util.setImageSize(act, view, 341, 80);
        Util.setPosition(act, view, 300, 782);

        // Decoded once; each of the three cancel buttons below takes this same bitmap back out of
        // mBitmapList.
        bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_batsu"));
        mBitmapList.put(_drawable("recipe_btn_batsu"), bm);

        // Three ingredient slots, each with a cancel button; restore any already chosen ingredient
        for (int i = 0; i < 3; i++) {
            int id = Util.getId(mActivity, "syokuzai_" + String.valueOf(i+1), "id");
            view = act.findViewById(id);
            Util.setImageSize(act, view, 160, 160);
            // For slot i, x = i*210+30 gives 30, 240 and 450. Each slot is 160 wide.
            Util.setPosition(act, view, i*210+30, 88);

            Bitmap bm1 = mBitmapList.get(_drawable("recipe_btn_batsu"));
            id = Util.getId(mActivity, "cancel_button_" + String.valueOf(i+1), "id");
            ImageView button = act.findViewById(id);
            button.setImageBitmap(bm1);
            Util.setImageSize(act, button, 50, 50);
            // At i*210+140 the cross lands at 140, 350 and 560, covering the last 50 units of each
            // slot, which is its top-right corner.
            Util.setPosition(act, button, i*210+140, 93);
            // Hidden by default and shown only below, when the slot already holds an ingredient.
            button.setVisibility(View.INVISIBLE);

            switch (i) {
                case 0:
                    // A non-zero id means this ingredient was chosen earlier, for example before
                    // moving to step two and coming back. The slot image is looked up in the cache
                    // before decoding.
                    if (((KaihatsuViewGroup) mParent).syokuzaiId1 != 0) {
                        int syokuzaiId = ((KaihatsuViewGroup) mParent).syokuzaiId1;
                        int did = Util.getDrawableId(mActivity, "syokuzai_item_" + String.valueOf(syokuzaiId));
                        bm = mBitmapList.get(did, null);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(res, did);
                            mBitmapList.put(did, bm);
                        }
                        view.setImageBitmap(bm);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (((KaihatsuViewGroup) mParent).syokuzaiId2 != 0) {
                        int syokuzaiId = ((KaihatsuViewGroup) mParent).syokuzaiId2;
                        int did = Util.getDrawableId(mActivity, "syokuzai_item_" + String.valueOf(syokuzaiId));
                        bm = mBitmapList.get(did, null);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(res, did);
                            mBitmapList.put(did, bm);
                        }
                        view.setImageBitmap(bm);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (((KaihatsuViewGroup) mParent).syokuzaiId3 != 0) {
                        int syokuzaiId = ((KaihatsuViewGroup) mParent).syokuzaiId3;
                        int did = Util.getDrawableId(mActivity, "syokuzai_item_" + String.valueOf(syokuzaiId));
                        bm = mBitmapList.get(did, null);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(res, did);
                            mBitmapList.put(did, bm);
                        }
                        view.setImageBitmap(bm);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        mController = new KaihatsuSelectSyokuzaiViewController();
        mController.setup(act, parent, this);
    }

    /**
     * The mDestroyed check makes a second call do nothing. The controller and the list are
     * released before the base class.
     */
    @Override
    public void destroy() {
        if (!mDestroyed) {
            if (mController != null) {
                mController.destroy();
                mController = null;
            }
            if (mContent != null) {
                mContent.destroy();
                mContent = null;
            }
            super.destroy();
        }
    }

    /**
     * Handles a tap on an ingredient in the list; item carries the ingredient id.
     */
    private IListViewClickListener mListener = new IListViewClickListener() {

        @Override
        public void onClickListView(View v, Object item) {
            // The unboxing cast requires item to be an Integer.
            int syokuzaiId = (Integer) item;
            int amount = PrefDAO.getSyokuzaiAmount(mActivity, syokuzaiId);
            // Number of slots already filled
            int selectedCount = 0;
            if (((KaihatsuViewGroup) mParent).syokuzaiId1 != 0) {
                selectedCount ++;
            }
            if (((KaihatsuViewGroup) mParent).syokuzaiId2 != 0) {
                selectedCount ++;
            }
            if (((KaihatsuViewGroup) mParent).syokuzaiId3 != 0) {
                selectedCount ++;
            }

            // Stock is checked before the slot count. With 0 in stock and all three slots full,
            // the not-enough message is shown, not the limit message.
            if (amount <= 0) {
                Sound.closeTouch.start();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(_string("MSG_SYOKUZAI_NOT_ENOUGH"));
                builder.setPositiveButton("OK", null);
                AlertDialog alert = builder.create();
                alert.show();
            } else if (selectedCount >= 3) {
                Sound.closeTouch.start();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(_string("MSG_MAX_SELECT_SYOKUZAI"));
                builder.setPositiveButton("OK", null);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Sound.syokuzaiSelected.start();
                // One unit of stock is used per pick. With a stock of 2, the same ingredient can
                // fill two slots before the first check starts refusing it.
                PrefDAO.setSyokuzaiAmount(mActivity, syokuzaiId, amount - 1);

                ((SyokuzaiListView) mContent).notifyUpdate();

                // The bitmap may already be cached from setup or an earlier pick, so it is decoded
                // only when missing.
                Resources res = mActivity.getResources();
                int did = Util.getDrawableId(mActivity, "syokuzai_item_" + String.valueOf(syokuzaiId));
                Bitmap bm = mBitmapList.get(did, null);
                if (bm == null) {
                    bm = BitmapFactory.decodeResource(res, did);
                    mBitmapList.put(did, bm);
                }

                // Put the ingredient into the first empty slot
                int id;
                int num;
                // Fills the lowest empty slot; since selectedCount is below 3 here, num=3 is only
                // reached when slot 3 is empty.
                if (((KaihatsuViewGroup) mParent).syokuzaiId1 == 0) {
                    num = 1;
                } else if (((KaihatsuViewGroup) mParent).syokuzaiId2 == 0) {
                    num = 2;
                } else {
                    num = 3;
                }

                // For example, with slot 1 filled and slot 2 empty, num is 2 and the ids
                // "syokuzai_2" and "cancel_button_2" are used.
                id = Util.getId(mActivity, "syokuzai_" + String.valueOf(num), "id");
                ImageView view = mActivity.findViewById(id);
                view.setImageBitmap(bm);

                id = Util.getId(mActivity, "cancel_button_" + String.valueOf(num), "id");
                mActivity.findViewById(id).setVisibility(View.VISIBLE);

                // The selection is written to the parent group rather than to this view, because
                // the group destroys this view on every scene change.
                switch (num) {
                    case 1: ((KaihatsuViewGroup) mParent).syokuzaiId1 = syokuzaiId; break;
                    case 2: ((KaihatsuViewGroup) mParent).syokuzaiId2 = syokuzaiId; break;
                    case 3: ((KaihatsuViewGroup) mParent).syokuzaiId3 = syokuzaiId; break;
                }
            }
        }
    };
}
