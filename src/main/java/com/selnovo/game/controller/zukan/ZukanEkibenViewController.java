/*
 * Shows a catalogue of ten pages with six icons each, laid out as two rows of three, covering
 * ekiben ids 1 to 60. setupCurrentPage fills each icon with the ekiben image and name when PrefDAO
 * reports it created, or with a placeholder and "？？？" otherwise, then labels the page's two
 * stations. Next and prev fade the child container out, rebuild the page when the fade-out ends,
 * then fade back in, wrapping at either end. Tapping an icon reads the id stored in its tag and
 * opens an EkibenPopup only for created ids. Those tags are set by setupCurrentPage, which setup
 * calls last.
 */
package com.selnovo.game.controller.zukan;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.view.popup.EkibenPopup;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class ZukanEkibenViewController extends ControllerBase{
    /**
     * With six icons per page, ten pages cover ekiben ids 1 to 60 and station ids 1 to 20.
     */
    private final int mMaxPage = 10;
    /**
     * Holds the 1-based page on screen; setupCurrentPage always stores a wrapped value in
     * 1..mMaxPage.
     */
    private int mCurrentPage;
    
    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;
        
        setupEkibenIconsListener();
        setupNextButton();
        setupPrevButton();
        setupCurrentPage(1);
    }

    @Override
    public void destroy() {
        releaseEkibenIconsListener();
        releaseNextButton();
        releasePrevButton();
        super.destroy();
    }
    
    private void setupEkibenIconsListener(){
        for (int i=0; i<3; i++){
            for (int j=0; j<2; j++){
                // num is the two-digit icon suffix: row j and column i give (j+1)*10+i+1, so
                // icon_11 to icon_13 and icon_21 to icon_23; for example, j=1 and i=2 give 23.
                int num = (j+1)*10+i+1;
                final String name = "icon_" + String.valueOf(num);
                final int resId = _id(name);
                final View v = mActivity.findViewById(resId);
                v.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(final View v){
                        // The listener holds no ekiben id; onClickIcon reads it from the tag at
                        // tap time, so one listener per icon serves every page.
                        onClickIcon(v);
                    }
                });
            }
        }
    }

    private void releaseEkibenIconsListener() {
        for (int i=0; i<3; i++){
            for (int j=0; j<2; j++){
                // Uses the same suffix formula as setup so the same six icons are unhooked.
                int num = (j+1)*10+i+1;
                final String name = "icon_" + String.valueOf(num);
                final int resId = _id(name);
                final View v = mActivity.findViewById(resId);
                if (v != null) {
                    try {
                        v.setOnClickListener(null);
                    } catch (Exception e){}
                }
            }
        }
    }

    private void onClickIcon(final View v){
        // The unboxing cast relies on setupCurrentPage having stored an Integer tag; a null tag
        // would throw NullPointerException.
        final int ekibenId = (Integer) v.getTag();
        // Taps on ekiben that are not yet created are ignored without any sound.
        final boolean created = PrefDAO.isEkibenCreated(mActivity, ekibenId);
        if (created){
            Sound.buttonTouch.start();
            final RelativeLayout container = mActivity.findViewById(_id("container_popup")); 
            // Each qualifying tap builds a new popup, gives it the id and sets it up inside
            // container_popup.
            final EkibenPopup popup = new EkibenPopup();
            popup.ekibenId = ekibenId;
            popup.setup(mActivity, mParent, container);
        }
    }
    
    private void setupNextButton(){
        final View v = mActivity.findViewById(_id("next_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                
                Animation anime1 = AnimationUtils.loadAnimation(mActivity, _resource("fade_out", "anim"));
                anime1.setAnimationListener(new Animation.AnimationListener(){

                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The page is rebuilt only after the fade-out ends, so the old content
                        // disappears before it is rewritten; on page 10 the value 11 wraps to page
                        // 1.
                        setupCurrentPage(mCurrentPage + 1);
                        
                        Animation anime2 = AnimationUtils.loadAnimation(mActivity, _resource("fade_in", "anim"));
                        // The fade-in starts on the rebuilt content.
                        mParent.getChildContainer().startAnimation(anime2);
                        
                    }
                    
                });
                mParent.getChildContainer().startAnimation(anime1);
            }
        });
    }

    private void releaseNextButton() {
        final View v = mActivity.findViewById(_id("next_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    private void setupPrevButton(){
        final View v = mActivity.findViewById(_id("prev_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                Animation anime1 = AnimationUtils.loadAnimation(mActivity, _resource("fade_out", "anim"));
                anime1.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On page 1 this passes 0, which setupCurrentPage wraps to page 10.
                        setupCurrentPage(mCurrentPage - 1);
                    
                        Animation anime2 = AnimationUtils.loadAnimation(mActivity, _resource("fade_in", "anim"));
                        mParent.getChildContainer().startAnimation(anime2);
                    }
                });
                mParent.getChildContainer().startAnimation(anime1);
            }
        });
    }

    private void releasePrevButton() {
        final View v = mActivity.findViewById(_id("prev_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
    
    private void setupCurrentPage(final int page){
        int p = page;
        // Any value below 1 becomes mMaxPage and any value above it becomes 1, so 0 turns into 10
        // and 11 turns into 1.
        if (p < 1){
            p = mMaxPage;
        }else if (p > mMaxPage){
            p = 1;
        }
        
        /*アイコン周りセットアップ*/
        int count = 0;
        // Rows are the outer loop here, so count runs 1 to 6 in reading order: icon_11, 12, 13,
        // then 21, 22, 23.
        for (int j=0; j<2; j++){
            for (int i=0; i<3; i++){
                count++;
                int num = (j+1)*10+i+1;
                final String name = "icon_" + String.valueOf(num);
                final int resId = _id(name);
                Bitmap bm = null;
                final ImageView v = mActivity.findViewById(resId);
                /*駅弁ID設定*/
                final int ekibenId = (p-1)*6+count;
                // This tag is the value onClickIcon reads when the icon is tapped.
                v.setTag(ekibenId);
                /*駅弁名設定*/
                final String itemLabelName = "item_label_" + String.valueOf(num);
                final int idItemLabel = _id(itemLabelName);
                final TextView itemLabel = mActivity.findViewById(idItemLabel);
                /*駅弁No設定*/
                final String numLabelName = "number_label_" + String.valueOf(num);
                final int idNumLabel = _id(numLabelName);
                final TextView noLabel = mActivity.findViewById(idNumLabel);
                /*作成済み判定*/
                final boolean created = PrefDAO.isEkibenCreated(mActivity, ekibenId);
                if (created){
                    int drawableId = _drawable("ekiben_item_ekiben_" + String.valueOf(ekibenId));
                    // The cache lookup defaults to null. On a miss the resource is decoded and
                    // stored under its drawable id, so later visits to the page reuse it.
                    bm = mView.getBitmapList().get(drawableId, null);
                    if (bm == null){
                        final Resources res = mActivity.getResources();
                        final BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inSampleSize 2 halves width and height, so the decoded bitmap has a
                        // quarter of the pixels.
                        opts.inSampleSize = 2;
                        bm = BitmapFactory.decodeResource(res, drawableId, opts);
                        mView.getBitmapList().put(drawableId, bm);
                    }
                    // The cached bitmap stays at the decoded size; only the copy passed to the
                    // view goes through Util.setBitmapSize with 150 and 109.
                    v.setImageBitmap(Util.setBitmapSize(mActivity, bm, 150, 109));
                    final String ekibenName= ProductCSV.getInstance(mActivity).getName(ekibenId);
                    itemLabel.setText(ekibenName);
                }else{
                    // The placeholder is fetched without a default or decode, so it must already
                    // be in the bitmap list.
                    v.setImageBitmap(mView.getBitmapList().get(_drawable("zukan_no_image_ekiben")));
                    itemLabel.setText("？？？");
                }
                // %02d pads to two digits: id 7 shows "No. 07" and id 60 shows "No. 60".
                noLabel.setText("No. "+ String.format("%02d",ekibenId));
            }
        }
    
        /*駅名設定*/
        String n = StationCSV.getInstance(mActivity).getName(p*2-1);
        // Each page shows two stations, ids p*2-1 and p*2; page 3 shows stations 5 and 6.
        TextView l = mActivity.findViewById(_id("station_label1"));
        l.setText(n);
        n = StationCSV.getInstance(mActivity).getName(p*2);
        l = mActivity.findViewById(_id("station_label2"));
        l.setText(n);
        
        /*Pager設定*/
        final TextView pageLabel = mActivity.findViewById(_id("page_label"));
        // This shows, for example, "3 / 10". mCurrentPage is then set to the wrapped page, so next
        // and prev step from the page actually displayed.
        pageLabel.setText(String.valueOf(p) +" / "+ String.valueOf(mMaxPage));
        /*カレントページ更新*/
        mCurrentPage = p;
    }
}
