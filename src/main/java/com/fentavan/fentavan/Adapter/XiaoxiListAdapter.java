/*
 * Lists messages with a time and a text. The time is formatted by the static stampToDate of
 * XiaoxiListActivity. The text content is parsed as HTML and shown as plain text. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.XiaoxiEntity;
import com.fentavan.fentavan.HomeTag.XiaoxiListActivity;
import com.fentavan.fentavan.R;

import java.util.List;

//消息列表适配器
public class XiaoxiListAdapter extends BaseAdapter {
    private Context context;
    private List<XiaoxiEntity.DataBean.DataBean1> list;

    public XiaoxiListAdapter(Context context, List<XiaoxiEntity.DataBean.DataBean1> list) {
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
            // Inflated only when there is no view to reuse; the holder is kept in the tag.
            view = LayoutInflater.from(context).inflate(R.layout.xiaoxi_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.time.setText(XiaoxiListActivity.stampToDate(list.get(i).getCreate_time()));
        // fromHtml parses the markup and toString drops all styling, so "<b>Hi</b>" shows as "Hi"
        // with no bold.
        holder.text.setText(Html.fromHtml(list.get(i).getContext()).toString());
        return view;
    }

    /**
     * Caches the time and text views of one row.
     */
    public class ViewHolder {
        private TextView time;
        private TextView text;

        public ViewHolder(View view) {
            time = view.findViewById(R.id.xiaoxi_list_item_time);
            text = view.findViewById(R.id.xiaoxi_list_item_text);
        }
    }
}
