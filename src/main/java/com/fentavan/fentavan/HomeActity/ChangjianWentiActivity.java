/*
 * Lists the FAQ entries of one project as an accordion. onCreate reads the project id from the
 * launching intent's extras, creates an empty list shared with CommonProblemsAdapter, and init
 * posts that id to the project detail endpoint. A response containing the success phrase is parsed
 * as HomeListItemEntity, its FAQ entries are appended to the shared list, and only then is the
 * adapter attached; otherwise a toast appears. A tapped row toggles its isShow flag while every
 * other row is collapsed, and the adapter is refreshed.
 */
package com.fentavan.fentavan.HomeActity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.CommonProblemsAdapter;
import com.fentavan.fentavan.Entity.HomeListItemEntity;
import com.fentavan.fentavan.R;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChangjianWentiActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    private ListView listView;
    private CommonProblemsAdapter adapter;
    /**
     * Handed to the adapter by reference, so changes made here appear in the list after
     * notifyDataSetChanged.
     */
    private List<HomeListItemEntity.DataBean.FaqBean> dataFaq;
    private String pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changjian_wenti);
        fanhui=(ImageView)findViewById(R.id.fanhui);
        title=(TextView)findViewById(R.id.biaoti);
        listView = (ListView) findViewById(R.id.activity_common_problems_list);
        // The new Bundle is replaced straight away by the intent's extras; the screen expects to
        // be started with extras holding the project under key id.
        Bundle bundle=new Bundle();
        bundle=this.getIntent().getExtras();
        pid=bundle.getString("id");
        dataFaq = new ArrayList<>();
        // Created before any data arrives but attached to the ListView only in onResponse, so a
        // failed request leaves the list without an adapter.
        adapter = new CommonProblemsAdapter(this,dataFaq);

        fanhuia();
        init();
    }
    private void init(){
        Log.d("1608","id"+pid);
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/project/detail")
                .addParams("id",pid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","首页列表详情"+result);
                        // Success is judged by the success phrase appearing anywhere in the raw
                        // response text, not by a parsed status field.
                        Boolean success=result.indexOf("获取成功")!=-1;
                        if (success==false) {
                            Toast.makeText(ChangjianWentiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            HomeListItemEntity entity=gson.fromJson(result,HomeListItemEntity.class);
                            List<HomeListItemEntity.DataBean.FaqBean> listFaq = entity.getData().getFaq();
                            // Entries are appended, not replaced, so each successful call adds to
                            // what the list already holds.
                            dataFaq.addAll(listFaq);
                            listView.setAdapter(adapter);
                            adapter.setOnCommonProblemsClickListener(new CommonProblemsAdapter.OnCommonProblemsClickListener() {
                                @Override
                                public void onCommonProlemsClick(View view, int position) {
                                    // Example with three rows and row 1 open: tapping row 1 closes
                                    // it and leaves all rows closed; tapping row 2 closes row 1
                                    // and opens row 2, so at most one row is expanded at a time.
                                    for (int i=0;i<dataFaq.size();i++){
                                        if (position==i){
                                            if (dataFaq.get(i).isShow()){
                                                dataFaq.get(i).setShow(false);
                                            }else {
                                                dataFaq.get(i).setShow(true);
                                            }
                                        }else {
                                            dataFaq.get(i).setShow(false);
                                        }
                                    }
                                    // The flags live in the shared list, so the rows only redraw
                                    // with their new expanded state after this notification.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

    }
    private void fanhuia(){
        title.setText("常见问题");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
