/*
 * Shows an agent's performance statistics and can download and install a newer build of the app.
 * onCreate binds the views and reads the "tab" and "uid" extras plus the stored login token and
 * uid, then calls shuju. shuju fetches the statistics and either fills the title, QR image, totals
 * and tier panels or switches to the empty state; it also stores aid, which onClick later passes
 * to the detail screens. The update path runs handler → showUpdateDialog → downloadApk →
 * DownloadApk on a worker thread, which reports errors back through handler. Results are then
 * checked by isSignedLikeThisApp before installApk runs.
 */
package com.fentavan.fentavan.Dailishang;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Entity.DailihomeEntity;
import com.fentavan.fentavan.Entity.ErweimaEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.MyImageDialog;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MydailiActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui,fanhui2;
    private TextView title;
    /**
     * Both device values are captured when the activity object is constructed; VersionDatas reads
     * them.
     */
    private String deviceName = Build.MODEL;
    /**
     * getSerialNumber runs during field initialisation, so this is null whenever the reflective
     * lookup fails.
     */
    private String serialNumber = getSerialNumber();
    private RelativeLayout mydaili_biaoti;
    private ImageView wuneirongImg;
    private TextView wuneirongText,hydyxf,hyzxf,wdhhr,wdhy;
    private LinearLayout syhhr,gyhhr,axhhr;
    private ImageView dailierweima;
    private TextView sy_rs,sy_hys,sy_zxf,sy_dyxf;
    private TextView gy_rs,gy_hys,gy_zxf,gy_dyxf;
    private TextView ax_rs,ax_hys,ax_zxf,ax_dyxf;
    private RelativeLayout mydaili1;
    /**
     * tab and uid2 come from the launching intent, logintoken and uid from SPUtils, and aid is
     * filled only by a code-1 response in shuju.
     */
    private String tab,uid2,logintoken,uid,aid;
    private SPUtils spUtils;
    /**
     * 版本更新获取的成功对话框
     */
    public static final int SHOW_UPDATE_DIALOG = 0;
    /**
     * 访问错误的状态码
     */
    public static final int SHOW_ERROR = 1;
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;
    public static final int WRITE_TIMEOUT = 5000;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it; this field is
     * initialised with the activity on the main thread, so messages posted from the download
     * thread are handled on the UI thread. what 0 opens the update dialog, and what 1 toasts
     * msg.obj.
     */
    private Handler handler = new Handler() { //在主线程中创建Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) { //更新UI
                case SHOW_UPDATE_DIALOG:
                    showUpdateDialog(); //弹出升级对话框
                    break;
                case SHOW_ERROR:
                    // Concatenating with "" turns any msg.obj, including null, into text for the
                    // toast.
                    Toast.makeText(MydailiActivity.this, msg.obj + "", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private static final String TAG = "MydailiActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // already fullscreen when the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydaili);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);

        mydaili_biaoti=(RelativeLayout) findViewById(R.id.mydaili_biaoti);

        fanhui2=(ImageView) findViewById(R.id.mydaili_fanhui);
        fanhui2.setOnClickListener(this);
        wuneirongText=(TextView) findViewById(R.id.mydaili_wuneirong_text);
        wuneirongImg=(ImageView) findViewById(R.id.mydaili_wuneirong_img);

        mydaili1=(RelativeLayout) findViewById(R.id.mydaili1);

        syhhr=(LinearLayout) findViewById(R.id.mydaili_syhhr);
        gyhhr=(LinearLayout) findViewById(R.id.mydaili_gyhhr);
        axhhr=(LinearLayout) findViewById(R.id.mydaili_axhhr);
        hyzxf=(TextView) findViewById(R.id.mydaili_hyzxf);
        hyzxf.setOnClickListener(this);
        wdhhr=(TextView) findViewById(R.id.mydaili_wdhhr);
        wdhhr.setOnClickListener(this);
        wdhy=(TextView) findViewById(R.id.mydaili_wdhy);
        wdhy.setOnClickListener(this);
        hydyxf=(TextView) findViewById(R.id.mydaili_hydyxf);
        hydyxf.setOnClickListener(this);

        sy_rs=(TextView) findViewById(R.id.sy_rs1);
        sy_hys=(TextView) findViewById(R.id.sy_hys);
        sy_zxf=(TextView) findViewById(R.id.sy_zxf);
        sy_dyxf=(TextView) findViewById(R.id.sy_dyxf);

        gy_rs=(TextView) findViewById(R.id.gy_rs);
        gy_hys=(TextView) findViewById(R.id.gy_hys);
        gy_zxf=(TextView) findViewById(R.id.gy_zxf);
        gy_dyxf=(TextView) findViewById(R.id.gy_dyxf);

        ax_rs=(TextView) findViewById(R.id.ax_rs);
        ax_hys=(TextView) findViewById(R.id.ax_hys);
        ax_zxf=(TextView) findViewById(R.id.ax_zxf);
        ax_dyxf=(TextView) findViewById(R.id.ax_dyxf);


        dailierweima= (ImageView) findViewById(R.id.dailierweima);
        // The cache must be enabled before getDrawingCache, so a tap hands the currently drawn QR
        // bitmap to MyImageDialog.
        dailierweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   // 获得View的缓存视图
                dailierweima.setDrawingCacheEnabled(true);
                MyImageDialog amagePopWin = new MyImageDialog(MydailiActivity.this, R.style.dialog_custom, 0, -300, dailierweima.getDrawingCache());
                amagePopWin.show();
            }
        });


        // Callers must supply extras containing "tab" and "uid"; without them, bundle or tab is
        // null and the calls below throw.
        Bundle bundle = this.getIntent().getExtras();
        tab = bundle.getString("tab");
        uid2 = bundle.getString("uid");

        spUtils = new SPUtils();
        // A single-space default is used when nothing is stored, so both the header and the uid
        // param always carry a non-null string.
        logintoken = (String) spUtils.get(this,"logintoken"," ");
        uid=(String) spUtils.get(this,"uid"," ");
        init();

        // tab "1" shows the signed-in user's own figures from the stored uid; any other value, for
        // example "2", shows the figures for the uid passed in the intent.
        if (tab.equals("1")){
            shuju(uid);
        }else {
            shuju(uid2);
        }

    }

    private void init() {

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    /**
     * Sends a GET to the base URL from resources plus the Myproxy path, with uid as a query param
     * and logintoken as a header, and updates the views directly in onResponse.
     */
    private void shuju(String uidd) {
        OkHttpUtils
                .get()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/Myproxy/Myproxy")
                .addParams("uid",uidd)
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        // Logs the raw reply under tag "1608" for inspection in logcat.
                        Log.d("1608","代理商"+result);


                        // Code 1 selects the populated branch; any other reply shows the empty
                        // state.
                        Boolean success = CodeUtil.code(result)==1;

                        if (!success){

                            Gson gson = new Gson();
                            DailihomeEntity dailihomeEntity = gson.fromJson(result ,DailihomeEntity.class);

                            // Empty state: hides all three tier panels and the stats block, and
                            // shows the placeholder image, text and title bar.
                            syhhr.setVisibility(View.GONE);
                            gyhhr.setVisibility(View.GONE);
                            axhhr.setVisibility(View.GONE);
                            mydaili1.setVisibility(View.GONE);
                            wuneirongImg.setVisibility(View.VISIBLE);
                            wuneirongText.setVisibility(View.VISIBLE);
                            mydaili_biaoti.setVisibility(View.VISIBLE);

                            Toast.makeText(MydailiActivity.this,"您还不是代理商，请先申请",Toast.LENGTH_SHORT).show();
                        }else {

                            Gson gson = new Gson();
                            DailihomeEntity dailihomeEntity = gson.fromJson(result ,DailihomeEntity.class);
                            // For example, a nickname "Li" yields the title "Li的业绩统计".
                            title.setText(dailihomeEntity.getData().getMyproxy().getNickname()+"的业绩统计");

                            // Kept in a field because onClick sends aid to every detail screen;
                            // taps made before this response arrives pass null.
                            aid=dailihomeEntity.getData().getMyproxy().getAid();

                            // The server returns a relative QR path, so it is prefixed with the
                            // same base URL; it is loaded as a bitmap so the drawing cache
                            // captured on tap holds the image.
                            Glide
                                    .with(MydailiActivity.this)
                                    .load(getResources().getString(R.string.http_xutils_zpf_al_cs)+dailihomeEntity.getData().getMyproxy().getQrcode())
                                    .asBitmap()
                                    .into(dailierweima);

                            // Each value is shown by string concatenation with a unit suffix; a
                            // value of 12.5 becomes "12.5元" and a count of 3 becomes "3人".
                            hyzxf.setText(dailihomeEntity.getData().getProxyqian()+"元");
                            wdhhr.setText(dailihomeEntity.getData().getTotal().getNumber()+"人");
                            wdhy.setText(dailihomeEntity.getData().getTongji().getSum_my()+"人");
                            hydyxf.setText(dailihomeEntity.getData().getMoney_month()+"元");

                            // The proxy type decides which tier panels stay: "1" fills all three,
                            // "2" hides syhhr and fills the other two, and "3" hides syhhr and
                            // gyhhr and fills only axhhr. Any other type runs no branch, so the
                            // panels keep their layout defaults.
                            if (dailihomeEntity.getData().getMyproxy().getType().equals("1")){
                                sy_rs.setText(dailihomeEntity.getData().getTongji().getNum_city()+"人");
                                sy_hys.setText(dailihomeEntity.getData().getTongji().getSum_city()+"人");
                                sy_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_city()+"元");
                                sy_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_city()+"元");


                                gy_rs.setText(dailihomeEntity.getData().getTongji().getNum_county()+"人");
                                gy_hys.setText(dailihomeEntity.getData().getTongji().getSum_county()+"人");
                                gy_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_county()+"元");
                                gy_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_county()+"元");

                                ax_rs.setText(dailihomeEntity.getData().getTongji().getNum_salesman()+"人");
                                ax_hys.setText(dailihomeEntity.getData().getTongji().getSum_salesman()+"人");
                                ax_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_salesman()+"元");
                                ax_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_salesman()+"元");

                            } else if (dailihomeEntity.getData().getMyproxy().getType().equals("2")){

                                syhhr.setVisibility(View.GONE);

                                gy_rs.setText(dailihomeEntity.getData().getTongji().getNum_county()+"人");
                                gy_hys.setText(dailihomeEntity.getData().getTongji().getSum_county()+"人");
                                gy_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_county()+"元");
                                gy_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_county()+"元");

                                ax_rs.setText(dailihomeEntity.getData().getTongji().getNum_salesman()+"人");
                                ax_hys.setText(dailihomeEntity.getData().getTongji().getSum_salesman()+"人");
                                ax_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_salesman()+"元");
                                ax_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_salesman()+"元");

                            } else if (dailihomeEntity.getData().getMyproxy().getType().equals("3")){

                                syhhr.setVisibility(View.GONE);
                                gyhhr.setVisibility(View.GONE);

                                ax_rs.setText(dailihomeEntity.getData().getTongji().getNum_salesman()+"人");
                                ax_hys.setText(dailihomeEntity.getData().getTongji().getSum_salesman()+"人");
                                ax_zxf.setText(dailihomeEntity.getData().getTongji().getConsumption_salesman()+"元");
                                ax_dyxf.setText(dailihomeEntity.getData().getTongji().getMonthconsum_salesman()+"元");
                            }else if(dailihomeEntity.getData().getMyproxy().getType().equals("3")){


                                syhhr.setVisibility(View.GONE);
                                gyhhr.setVisibility(View.GONE);
                                axhhr.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * POSTs to the agent index with only the login token. On code 1 it loads the returned QR path,
     * prefixed with the base URL, into the same dailierweima view; otherwise it toasts the
     * not-an-agent message.
     */
    private void erweima() {
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/agent/index")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","二维码"+result);


                        Boolean success = CodeUtil.code(result)==1;

                        if (!success) {

                            Gson gson = new Gson();
                            ErweimaEntity erweimaEntity = gson.fromJson(result,ErweimaEntity.class);

                            Toast.makeText(MydailiActivity.this,"您还不是代理商，请先申请",Toast.LENGTH_SHORT).show();
                        }else {
                            Gson gson = new Gson();
                            ErweimaEntity erweimaEntity = gson.fromJson(result,ErweimaEntity.class);

                            Glide
                                    .with(MydailiActivity.this)
                                    .load(getResources().getString(R.string.http_xutils_zpf_al_cs)+erweimaEntity.getData().getQrcode())
                                    .asBitmap()
                                    .into(dailierweima);

                        }
                    }
                });
    }


    /**
     * <p>更新版本的对话框
     */
    private void showUpdateDialog() { //弹出对话框
        // 创建对话框构建器
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        //设置是否可以取消对话框
        dialog.setCancelable(false);
        // 设置标题
        dialog.setTitle("版本更新提示");

        // Because setCancelable(false) is set above, the user has to pick one of the two buttons;
        // the negative one just closes the dialog.
        dialog.setMessage("檢查到有最新版本,是否更新?");
        // 处理选择取消按钮
        dialog.setNegativeButton("暫不更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Only the positive button starts the download.
                downloadApk();
            }

        });
        // 显示对话框
        dialog.show();
    }

    /**
     * 下载最新版本的方法
     */
    private void downloadApk() {

        // This dialog is not cancelable and is handed to the worker thread, which sets its max and
        // progress and dismisses it when run ends.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置当前进度条的风格为水平式
        dialog.setCancelable(false);
        dialog.show();//把进度条显示出来


        // OkHttp's execute() is synchronous, and Android forbids network calls on the main thread,
        // so the download runs on its own thread.
        Thread thread = new Thread(new DownloadApk(dialog));
        thread.start();
    }

    /**
     * 执行下载的异步任务
     */
    private class DownloadApk implements Runnable {
        /**
         * The streams are fields so that the finally block can close whichever of them was opened.
         */
        FileOutputStream fos;
        InputStream is;
        private ProgressDialog dialog;

        public DownloadApk(ProgressDialog dialog) {
            this.dialog = dialog;
        }


        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Request request = new Request.Builder().get().url("http://downloads.example/app-release.apk").build();
            Response response = null;
            try {
                response = mOkHttpClient.newCall(request).execute();//okhttp的同步请求方法
                // A non-successful response skips the whole download and install path and goes
                // straight to closing and dismissing.
                if (response.isSuccessful()) {
                    Log.d(TAG, "开始下载apk");
                    ResponseBody body = response.body();//响应体
                    long contentLength = body.contentLength();//总长度
                    // The bar's max is the byte length the server reports, cast to int.
                    dialog.setMax((int) contentLength);//把总长度设置为max
                    // Naming the file with the current millisecond gives each download a new file
                    // in the external storage root.
                    File apkFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".apk");//下载路径，以当前时间命名
                    fos = new FileOutputStream(apkFile);//创建文件输出流
                    is = body.byteStream();//得到输入流
                    byte[] bys = new byte[1024];//缓冲数组
                    int len;//每次读取到的数据的长度
                    int progress = 0;
                    // read returns up to 1024 bytes per call and -1 at the end of the stream,
                    // which ends the loop.
                    while ((len = is.read(bys)) != -1) {
                        try {
                            Thread.sleep(1);//睡眠1毫秒，再读取
                            fos.write(bys, 0, len);//一边读取输入流，一边从输出流中写出
                            fos.flush();
                            // progress is the running byte count used for the bar: after three full
                            // 1024-byte reads it is 3072.
                            progress = progress + len;
                            dialog.setProgress(progress);//更新进度条
                        } catch (InterruptedException e) {
                            // An interrupted sleep posts an error toast to the UI thread through
                            // handler.
                            Message msg = Message.obtain();
                            msg.what = SHOW_ERROR;
                            msg.obj = "ERROR:10002";
                            handler.sendMessage(msg);
                        }

                    }

                    // The file is installed only when its package name and signature set match
                    // this app; otherwise it is deleted and an error toast is posted.
                    if (isSignedLikeThisApp(apkFile)) {
                        installApk(apkFile);//下载完毕后,安装应用
                    } else {
                        apkFile.delete();
                        Message msg = Message.obtain();
                        msg.what = SHOW_ERROR;
                        msg.obj = "ERROR:10004";
                        handler.sendMessage(msg);
                    }
                }
            } catch (IOException e) {
                // Network or file I/O failures are reported through handler because this code runs
                // off the UI thread.
                Message msg = Message.obtain();
                msg.what = SHOW_ERROR;
                msg.obj = "ERROR:10003";
                handler.sendMessage(msg);
            } finally {
                // Each stream is closed independently, so a failure closing one still lets the
                // other close; the fields are then reset to null.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos = null;
                }
            }

            // Reached on every path after the try block, including a non-successful response, so
            // the progress dialog is always removed.
            dialog.dismiss();
        }
    }

    /**
     * 检查下载的apk与当前应用的包名和签名是否一致
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        // Reads the archive's package name and signatures, and rejects a null archive, missing or
        // empty signatures, or a package name that differs from this app's. It then compares the
        // signature sets of the archive and the installed app. Set equality ignores order: for
        // example, archive {A} and installed {A} match, but {A,B} against {A} does not. A missing
        // installed package also yields false.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装应用
     */
    private void installApk(File file) {//下载完毕后,安装应用

        Log.d("1608","进入安装程序");
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer
        // screen.
        Intent intent = new Intent();   //开启系统的界面
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");   //检索所有可以用来识别apk文件的应用程序
        startActivity(intent);//安装应用
    }

    /**
     * Holds a version-query command together with the device model and serial captured when the
     * activity was created.
     */
    private class VersionDatas {
        String COMMAND = "GET_APP_VERSION";
        String DEVICE_NAME = deviceName;
        String DEVICE_SN = serialNumber;
    }
    /**
     * 获取设备序列号
     */
    private String getSerialNumber() {
        // Reads the "ro.serialno" system property through reflection on the hidden
        // SystemProperties class. get is static, so the receiver passed to invoke is ignored. Any
        // failure is logged, and null is returned.
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    @Override
    public void onClick(View view) {
        // A new Intent and Bundle are built for each tap. The partner, total-spend, member and
        // monthly-spend labels open their lists with aid; total and monthly spend share
        // MyDailiZXFActivity and are told apart by tab "1" or "2".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.mydaili_wdhhr://我的合伙人
                intent.setClass(MydailiActivity.this,DailishangListActivity.class);
                bundle.putString("aid",aid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mydaili_hyzxf://会员总消费
                intent.setClass(MydailiActivity.this,MyDailiZXFActivity.class);
                bundle.putString("aid",aid);
                bundle.putString("tab","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mydaili_wdhy://我的会员
                intent.setClass(MydailiActivity.this,YonghuListActivity.class);
                bundle.putString("aid",aid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mydaili_hydyxf://会员当月消费
                intent.setClass(MydailiActivity.this,MyDailiZXFActivity.class);
                bundle.putString("aid",aid);
                bundle.putString("tab","2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The second back image closes the screen, the same as fanhui.
            case R.id.mydaili_fanhui:
                finish();
                break;

        }
    }
}
