/*
 * Collects a feedback form of four text fields plus up to six cropped photos, and posts it to the
 * server. A photo comes from the gallery or the camera and goes through the system crop activity.
 * setPicToView then saves it to a file and adds that path to list, which GvAdapter shows in the
 * grid. Request codes 10 (gallery), 11 (camera) and 12 (crop) chain these steps through
 * onActivityResult. On submit, duozhangimg uploads every listed photo in one request and passes
 * the returned path to shuju. With no photos, shuju posts the form directly with an empty img.
 */
package com.fentavan.fentavan.My;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.GvAdapter;
import com.fentavan.fentavan.Entity.BangdingShoujiEntity;
import com.fentavan.fentavan.Entity.DuozhangImgEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.ActionSheetDialog;
import com.fentavan.fentavan.Toop.FileUtilcll;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyyijianfankuiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private TextView title;
    private EditText mOneEt;
    private EditText mTwoEt;
    private EditText mThreeEt;
    private EditText mFourEt;
    private RelativeLayout mSubmit;

    private GridView gridView;

    //数据存储对象
    private SPUtils spUtils;
    private String logintoken;

    /**
     * Holds the File built for the last path in the upload loop; it is overwritten on each pass.
     */
    private File img;

    /**
     * Local file paths of the cropped photos, in the order they were added. The grid adapter and
     * the upload loop both read this same instance, so any change must be followed by
     * notifyDataSetChanged.
     */
    private List<String> list;        //存储图片的集合
    private GvAdapter adapter;             //显示图片的适配器

    //图像
    private Uri uritempFile; //Uri
    /**
     * Last bitmap returned by the crop activity; it is kept only until setPicToView saves it.
     */
    private Bitmap bitmap;   //Bitmap
    /**
     * Path of the file most recently written by FileUtilcll.saveFile.
     */
    private String urlpath;  //图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyijianfankui);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);

        mOneEt = (EditText) findViewById(R.id.activity_opinion_feedback_one_et);
        mTwoEt = (EditText) findViewById(R.id.activity_opinion_feedback_two_et);
        mThreeEt = (EditText) findViewById(R.id.activity_opinion_feedback_three_et);
        mFourEt = (EditText) findViewById(R.id.activity_opinion_feedback_four_et);
        mSubmit = (RelativeLayout) findViewById(R.id.activity_opinion_feedback_submit_rl);
        gridView = (GridView) findViewById(R.id.grid_view);

        //取保存的用户信息
        spUtils = new SPUtils();
        // Falls back to the given default when no token is stored; both requests send this value
        // as the logintoken header.
        logintoken = (String) spUtils.get(this, "logintoken", " ");

        list = new ArrayList<>();
        // The adapter gets the same list object, so adding a path and notifying is enough to show
        // it in the grid.
        adapter = new GvAdapter(this, list);
        gridView.setAdapter(adapter);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects null or zero-length text, so a field holding just
                // spaces still counts as filled.
                if (!TextUtils.isEmpty(mOneEt.getText()) && !TextUtils.isEmpty(mTwoEt.getText()) && !TextUtils.isEmpty(mThreeEt.getText()) && !TextUtils.isEmpty(mFourEt.getText())) {
                    // With photos, the form post waits until the upload callback supplies the
                    // image path; without photos, it goes out at once with an empty img.
                    if (list.size() > 0) {
                        duozhangimg();
                    } else {
                        shuju("");
                    }
                } else {
                    Toast.makeText(MyyijianfankuiActivity.this, "请把信息填写完整", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //为获取相机打开相册权限
                if (position == parent.getChildCount() - 1 && position != 3) {
                    // Permissions are requested on every such tap, and the sheet is shown right
                    // away without waiting for the user's answer.
                    ActivityCompat.requestPermissions(MyyijianfankuiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    new ActionSheetDialog(MyyijianfankuiActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //在相册中选取
                                            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                                            intent1.setDataAndType(
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    "image/*");
                                            // Request code 10 routes the picked image to the
                                            // gallery branch of onActivityResult.
                                            startActivityForResult(intent1, 10);
                                        }
                                    })
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //调用相机
                                            Intent intent22 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            Log.d("1608", "走的1");
                                            // The camera writes the full image to a fixed file on
                                            // external storage, and each capture overwrites it.
                                            // Because EXTRA_OUTPUT is set, the result intent may
                                            // be null, so onActivityResult reads this same file in
                                            // both of its branches.
                                            intent22.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                                            Log.d("1608", "走的2");
                                            startActivityForResult(intent22, 11);

                                        }
                                    }).show();
                }

            }
        });
        init();
    }

    //给它提交数据，img 为上传所得的图片路径
    private void shuju(String img) {
        // Sends the four fields and img as form parameters. content comes from the second field,
        // classify from the first, emile from the third and phone from the fourth.
        OkHttpUtils
                .post()
                .url(this.getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/opinion/add")
                .addParams("content",mTwoEt.getText().toString())//反馈内容
                .addParams("classify",mOneEt.getText().toString())//反馈类型
                .addParams("emile",mThreeEt.getText().toString())//反馈邮箱
                .addParams("phone",mFourEt.getText().toString())//反馈手机号
                .addParams("img",img)
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","已加入项目列表"+result);
                        // A CodeUtil.code value of 1 counts as success. Both branches show the
                        // server's msg, but only success closes the screen.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Gson gson = new Gson();
                            BangdingShoujiEntity bangdingShoujiEntity = gson.fromJson(result, BangdingShoujiEntity.class);
                            Toast.makeText(MyyijianfankuiActivity.this, bangdingShoujiEntity.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Gson gson = new Gson();
                            BangdingShoujiEntity bangdingShoujiEntity = gson.fromJson(result, BangdingShoujiEntity.class);
                            Toast.makeText(MyyijianfankuiActivity.this, bangdingShoujiEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    //上传多张图片
    private void duozhangimg() {
        // Builds a single multipart request that carries every path in list under the same file[]
        // field name.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(this.getResources().getString(R.string.http_xutils_zpf_al_cs) + "/api/common/upload/uploadimgm");
        for (String s : list) {
            img = new File(s);
            builder.addFile("file[]", "multipart/form-data", img);
        }
        builder
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608", "多张图片" + result);
                        boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Toast.makeText(MyyijianfankuiActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The upload reply is parsed into DuozhangImgEntity, and its data path
                            // becomes the img parameter of the form post.
                            shuju(new Gson().fromJson(result, DuozhangImgEntity.class).getData().getPath());
                        }
                    }
                });
    }

    /**
     * Sets the header title and makes the back arrow close this activity.
     */
    private void init() {
        title.setText("意见反馈");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyyijianfankuiActivity.this.finish();
            }
        });
    }

    /**
     * Left empty; every click is handled by the anonymous listeners set in onCreate and init.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Dispatches on requestCode, split by whether an intent came back. Camera results may arrive
     * with no intent because the image was written to EXTRA_OUTPUT.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        Log.d("1608", "相机" + imageReturnIntent);
        // A cancelled camera, gallery or crop adds no photo.
        if (resultCode == RESULT_CANCELED) return;
        // With no intent, the gallery code 10 is not handled, because its image URI only comes
        // inside the intent.
        if (imageReturnIntent == null) {
            switch (requestCode) {
                case 11://调用相机拍照
                    Log.d("1608", "相机完毕上");
                    // Rebuilds the same path the camera intent was told to write to.
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/" + "xiaoma.jpg");

                    Log.d("1608", "相机完毕上" + temp+"------"+Uri.fromFile(temp));

                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case 12://取得裁剪后的图片
                    Log.d("1608", "裁剪结束" );

                    if (imageReturnIntent != null) {
                        setPicToView(imageReturnIntent);
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 10://相册
                    //拿到的是sd卡中的原图
                    startPhotoZoom(imageReturnIntent.getData());

                    break;
                case 11://调用相机拍照

                    Log.d("1608", "相机完毕");
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/" + "xiaoma.jpg");

                    Log.d("1608", "相机完毕" + temp+"------"+Uri.fromFile(temp));

                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case 12://取得裁剪后的图片
                    Log.d("1608", "裁剪结束" );

                    if (imageReturnIntent != null) {
                        setPicToView(imageReturnIntent);
                    }
                    break;
            }
        }
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri 要裁剪的图片
     */
    public void startPhotoZoom(Uri uri) {
        Log.d("1608", "剪切进来");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
                (new File(Environment.getExternalStorageDirectory(), "xiaom.jpg")));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 12);
    }


    /**
     * Saves the bitmap under the name temphead plus the current list size; with two photos listed,
     * that name is temphead2.jpg. The file is written even when six photos are already listed, and
     * only then is the cap checked. Nothing happens when the intent has no extras.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {

            bitmap = extras.getParcelable("data");
            //把图片存到file目录里
            urlpath = FileUtilcll.saveFile(this, "temphead" + list.size() + ".jpg", bitmap);
            System.out.println("----------路径----------" + urlpath);
            //放到集合：点击拍照后，把照片放到集合里再显示
            if (list.size() >= 6) {
                Toast.makeText(this, "最多选择六张图片", Toast.LENGTH_LONG).show();
            } else {
                Log.d("1608", urlpath + "啥" + bitmap + "啥" + picdata);
                list.add(String.valueOf(urlpath));
            }
            //刷新图片列表
            adapter.notifyDataSetChanged();
        }
    }
}
