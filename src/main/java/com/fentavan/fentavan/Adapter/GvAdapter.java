/*
 * Fills a picture grid with images from local file paths and adds one "add" cell after them.
 * getCount reports one more cell than there are paths. getView decodes the file for each position
 * inside the list and shows the add icon in the final cell.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentavan.fentavan.R;

import java.util.List;

//图片选择网格适配器，最后一格为添加
public class GvAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public GvAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // For example, 3 paths give 4 cells: positions 0 to 2 show pictures and position 3 is the
        // add cell. An empty list shows only the add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gv_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (i < list.size()) {
            // The file is decoded on every bind. If it can't be decoded, decodeFile returns null
            // and the cell shows no picture.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(list.get(i)));
        } else {
            // Both branches set the image, so a reused cell never keeps another cell's picture.
            holder.image.setImageResource(R.mipmap.tianjia);
        }
        return view;
    }

    public class ViewHolder {
        private ImageView image;

        public ViewHolder(View view) {
            image = view.findViewById(R.id.gv_item_image);
        }
    }
}
