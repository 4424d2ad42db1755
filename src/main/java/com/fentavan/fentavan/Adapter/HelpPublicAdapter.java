/*
 * Shows a grid of images loaded by Glide from path strings. Paths that don't start with "http" get
 * the base address from the string resources put in front. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.R;

import java.util.List;

//服务器图片网格适配器
public class HelpPublicAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public HelpPublicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.help_public_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String path = list.get(i);
        // An empty path starts no load.
        if (!path.equals("")) {
            // "/img/a.jpg" gets the base address put in front. Any path starting with "http",
            // including "https", is used as it is.
            Glide.with(context)
                    .load(path.startsWith("http") ? path : context.getResources().getString(R.string.http_xutils_zpf_al_cs) + path)
                    .into(holder.image);
        }
        return view;
    }

    public class ViewHolder {
        private ImageView image;

        public ViewHolder(View view) {
            image = view.findViewById(R.id.help_public_item_image);
        }
    }
}
