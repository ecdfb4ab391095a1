/*
 * Builds one list row per station id, drawing a background that shows whether the station can be
 * reached, a marker on the row whose id equals currentStationId, and a second marker when any of
 * the station's three ekiben is not yet created. The constructor decodes the four shared bitmaps
 * once into mBitmapList, keyed by drawable resource id, and getView looks them up by the same ids
 * instead of decoding them for each row. Rows are reused through convertView, every image view is
 * recorded once in mImageViewList, and row clicks pass the station id to mListener.
 */
package com.selnovo.game.view.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.StationCSV;

import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.AdapterBase;

public final class StationArrayAdapter extends AdapterBase<Integer> {

  /**
   * Read in getView on each bind, so a new value shows only on rows drawn after the change; the
   * default of 0 marks a row only if some station has id 0.
   */
  public int currentStationId = 0;

  public StationArrayAdapter(final Context context, int resource, List<Integer> objects) {
    super(context, resource, objects);

    // ListView の背景
    Bitmap bm;
    BitmapFactory.Options opt;

    opt = new BitmapFactory.Options();
    // RGB_565 requests two bytes per pixel with no alpha, enough for the opaque row backgrounds.
    opt.inPreferredConfig = Config.RGB_565;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_table_ekilist_off"), opt);
    mBitmapList.put(Util.getDrawableId(context, "recipe_table_ekilist_off"), bm);

    opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Config.RGB_565;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_table_ekilist_noticket"), opt);
    mBitmapList.put(Util.getDrawableId(context, "recipe_table_ekilist_noticket"), bm);

    // アイコン
    opt = new BitmapFactory.Options();
    // ALPHA_8 requests a bitmap that keeps only the alpha channel of the icon.
    opt.inPreferredConfig = Config.ALPHA_8;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_icon_genzai"), opt);
    mBitmapList.put(Util.getDrawableId(context, "recipe_icon_genzai"), bm);

    opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Config.ALPHA_8;
    bm = BitmapFactory.decodeResource(context.getResources(), Util.getDrawableId(context, "recipe_icon_mikaihatsu"), opt);
    mBitmapList.put(Util.getDrawableId(context, "recipe_icon_mikaihatsu"), bm);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    Activity act = (Activity)mContext;

    View v = convertView;
    // A recycled view still shows the previous row's content, so every branch below sets its
    // image, including null, rather than skipping it.
    if (v == null) {
      v = mInflater.inflate(Util.getId(act, "listview_station_list", "layout"), null);
    }

    final int id = mItems.get(position);
    StationCSV._Station s = StationCSV.getInstance(act).get(id);
    String name = s.getName();
    boolean canGo = s.canGo();
    Bitmap bm = null;

    // --------
    // 各種要素の準備

    // 背景
    if (canGo) {
      bm = mBitmapList.get(Util.getDrawableId(act, "recipe_table_ekilist_off"));
    } else {
      bm = mBitmapList.get(Util.getDrawableId(act, "recipe_table_ekilist_noticket"));
    }

    ImageView ivbackground = v.findViewById(Util.getId(act, "background_listview", "id"));
    ivbackground.setImageBitmap(bm);
    Util.setImageSize(act, ivbackground, 640, 100);
    // Recycled views pass through here again, and the contains check keeps each view in the list
    // only once.
    if (!mImageViewList.contains(ivbackground)) {
      mImageViewList.add(ivbackground);
    }

    // 現在の駅アイコン
    if (s.getId() == currentStationId) {
      bm = mBitmapList.get(Util.getDrawableId(act, "recipe_icon_genzai"));
    } else {
      // Clears any marker left on a recycled row from another station.
      bm = null;
    }

    ImageView ivcurrenticon = v.findViewById(Util.getId(act, "current_station_icon", "id"));
    ivcurrenticon.setImageBitmap(bm);
    if (!mImageViewList.contains(ivcurrenticon)) {
      mImageViewList.add(ivcurrenticon);
    }
    Util.setImageSize(act, ivcurrenticon, 88, 88);
    Util.setPosition(act, ivcurrenticon, 12, 6);

    TextView labelStationName = v.findViewById(Util.getId(act, "station_label", "id"));
    labelStationName.setText(name);
    Util.setImageSize(act, labelStationName, 320, 100);
    Util.setPosition(act, labelStationName, 120, 0);

    // 未開発弁当があるか
    boolean hasMikaihatsu = false;
    for(int i = 0; i < 3; i++) {
      // Each station owns three consecutive ekiben ids starting from 1: station 1 checks 1, 2 and
      // 3, and station 2 checks 4, 5 and 6.
      int ekibenId = 3 * (id - 1) + i + 1;
      if (!PrefDAO.isEkibenCreated(mContext, ekibenId)) {
        hasMikaihatsu = true;
        // One missing ekiben is enough to show the marker, so the remaining ids are not checked.
        break;
      }
    }

    if (hasMikaihatsu) {
      bm = mBitmapList.get(Util.getDrawableId(act, "recipe_icon_mikaihatsu"));
    } else {
      bm = null;
    }

    ImageView ivmikaihatsuicon = v.findViewById(Util.getId(act, "has_mikaihatsu_icon", "id"));
    ivmikaihatsuicon.setImageBitmap(bm);
    if (!mImageViewList.contains(ivmikaihatsuicon)) {
      mImageViewList.add(ivmikaihatsuicon);
    }
    Util.setImageSize(act, ivmikaihatsuicon, 178, 64);
    Util.setPosition(act, ivmikaihatsuicon, 410, 18);

    // The listener is set again on each bind so that the captured id matches the station now
    // shown, not the one that first used this view.
    v.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onClickListView(v, id);
        }
      }
    });
    return v;
  }
}
