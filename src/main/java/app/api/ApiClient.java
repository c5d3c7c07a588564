/*
 * Wraps the app server's HTTP endpoints for an Android screen. Each public instance method packs
 * its arguments into a HashMap of form fields and hands it, with a fixed endpoint URL, to
 * executeRequest. executeRequest shows the optional loading view and starts a new RequestTask,
 * which replies through the single ResultListener given to the constructor and passes the request
 * URL, so one listener can tell replies apart. Calls return at once and may overlap. The static
 * helpers stand apart: postMultipart uploads one file and blocks until it returns the reply body,
 * and compressImage with saveBitmap shrinks an image and rewrites it in place.
 */
package app.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cache.ImageCache;
import app.util.Prefs;
import callback2.ResultListener;
import config.ApiUrls;
import com.solsadex.constant.AppUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

public class ApiClient {

    /**
     * Used as both the connect timeout and the read timeout of postMultipart, in milliseconds, so
     * a stalled upload gives up after ten seconds at each stage.
     */
    private final static int TIMEOUT_MS = 10000;
    /**
     * Declared in the upload's Charset header and in the part's Content-Type; the string-to-byte
     * conversions in postMultipart use the platform default charset rather than this value.
     */
    private static final String CHARSET = "utf-8";
    private static final String UPLOAD_TAG = "uploadFile";

    /**
     * Receives the reply to every request this client starts; RequestTask calls onResponse with
     * the request URL and either the raw server text or a message ending in RequestFail.
     */
    private ResultListener callback;
    private ImageCache cache;

    /**
     * Hosts each RequestTask and is the Context for every Prefs read; RequestTask drops replies
     * once this activity is finishing.
     */
    Activity activity;
    /**
     * Optional overlay; when it is null, executeRequest skips all loading-view handling.
     */
    RelativeLayout loadingView;

    /**
     * Takes the screen that owns the requests, the listener for all replies, and a loading overlay
     * that may be null.
     */
    public ApiClient(Activity activity, ResultListener callback, RelativeLayout loadingView) {
        this.activity = activity;
        this.callback = callback;
        this.loadingView = loadingView;
        // The overlay starts hidden, and executeRequest makes it visible when a request begins.
        if (this.loadingView != null)
            this.loadingView.setVisibility(View.GONE);
        cache = ImageCache.getInstance(activity);
    }

    public void resetPassword(String userPhone, String verCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("verCode", verCode);
        executeRequest("https://api.example/appServer/user/forgetLoginpw?", params);
    }

    /**
     * Each verification-code request (this one, sendRegCode, sendLoginCode and sendPayPwCode)
     * sends the phone number as its only field; they differ only in endpoint.
     */
    public void sendForgotPasswordCode(String userPhone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        executeRequest("http://api.example/appServer/user/forgetLoginpwCode?", params);
    }

    public void sendRegCode(String userPhone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        executeRequest("http://api.example/appServer/user/regCode?", params);
    }

    public void register(String userPhone, String verCode, String userPw,
                         String userPwRep, String messToken){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("verCode", verCode);
        params.put("userPw", userPw);
        params.put("userPwRep", userPwRep);
        params.put("deviceType", "1"); //1：安卓
        params.put("messToken", messToken);
        executeRequest("https://api.example/appServer/user/reg?", params);
    }

    /**
     * A call with no fields still goes through executeRequest with an empty map, so it shows the
     * loading view and notifies the listener like any other request.
     */
    public void getUserAgreement() {
        HashMap<String, String> params = new HashMap<String, String>();
        executeRequest("http://api.example/appServer/profit/userRegAgreement?", params);
    }

    public void passwordLogin(String userPhone, String userPassword, String messToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("userPassword", userPassword);
        params.put("deviceType", "1"); //1：安卓
        params.put("messToken", messToken);
        executeRequest("https://api.example/appServer/user/pwLogin?", params);
    }

    public void sendLoginCode(String userPhone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        executeRequest("http://api.example/appServer/user/loginCode?", params);
    }

    public void codeLogin(String userPhone, String verCode, String messToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("verCode", verCode);
        params.put("deviceType", "1"); //1：安卓
        params.put("messToken", messToken);
        executeRequest("https://api.example/appServer/user/codeLogin?", params);
    }

    /**
     * Device width and height travel as strings, as every field in this class does, because params
     * maps String to String; callers convert numbers before calling.
     */
    public void getAdvList(String deviceWide, String deviceHeight){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        executeRequest("http://api.example/appServer/adv/list?", params);
    }

    public void getClazzIndexList(String deviceWide, String deviceHeight){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        executeRequest("http://api.example/appServer/clazz/indexList?", params);
    }

    public void getZoneHotList(String cityId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cityId", cityId);
        executeRequest("http://api.example/appServer/zone/hotList?", params);
    }

    public void getAdvDetail(String advId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf with a String argument resolves to valueOf(Object), so a null advId
        // becomes the literal text null rather than a missing field.
        params.put("advId", String.valueOf(advId));
        executeRequest("http://api.example/appServer/adv/detail?", params);
    }

    public void getBuzzDetailLink(String buzzId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buzzId", String.valueOf(buzzId));
        executeRequest("http://api.example/appServer/buzz/detailLink?", params);
    }

    public void getClazzAllList(String deviceWide, String deviceHeight){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        executeRequest("http://api.example/appServer/clazz/allList?", params);
    }

    public void getProfitIndexData() {
        HashMap<String, String> params = new HashMap<String, String>();
        executeRequest("http://api.example/appServer/profit/indexData?", params);
    }

    public void submitFeedback(String userPhone, String feedbackContext) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        params.put("feedbackContext", feedbackContext);
        executeRequest("http://api.example/appServer/product/feedback?", params);
    }

    public void getProfitRankList(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key here is spelled userID, as in payHandle, while most other calls use userId; the
        // spelling in the map is exactly what gets sent.
        params.put("userID", userId);
        executeRequest("http://api.example/appServer/profit/rankList?", params);
    }

    /**
     * pageNum and maxTraceId are passed through as given; this class keeps no paging state, so the
     * caller must track the page and the trace id between calls.
     */
    public void getQvodList(String deviceWide, String deviceHeight, String pageNum, String maxTraceId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        params.put("pageNum", pageNum);
        params.put("maxTraceId", maxTraceId);
        executeRequest("http://api.example/appServer/profit/qvodList?", params);
    }

    public void searchBuzzList(String deviceWide, String deviceHeight, String longitude,
                               String latitude, String keyWords, String orderId, String clazzId, String zoneId, String pageNum){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("orderId", orderId);
        params.put("pageNum", pageNum);
        // keyWords, clazzId and zoneId are sent only when they are not empty, so passing empty
        // strings drops those filters; they must not be null, because equals is called on them and
        // throws NullPointerException before any request starts.
        if(!keyWords.equals("")) params.put("keyWords", keyWords);
        if(!clazzId.equals("")) params.put("clazzId", clazzId);
        if(!zoneId.equals("")) params.put("zoneId", zoneId);
        executeRequest("http://api.example/appServer/buzz/searchList?", params);
    }

    public void getBuzzRecList(String deviceWide, String deviceHeight, String longitude, String latitude,
                               String pageNum){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageNum", pageNum);
        executeRequest("http://api.example/appServer/buzz/recList?", params);
    }

    /**
     * Uses the same optional-filter rule as searchBuzzList, but sends no device size and no page
     * number.
     */
    public void queryBuzzList(String longitude, String latitude, String keyWords, String orderId,
                              String clazzId, String zoneId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("orderId", orderId);
        if(!keyWords.equals("")) params.put("keyWords", keyWords);
        if(!clazzId.equals("")) params.put("clazzId", clazzId);
        if(!zoneId.equals("")) params.put("zoneId", zoneId);
        executeRequest("http://api.example/appServer/buzz/queryList?", params);
    }

    public void getBuzzDetail(String buzzId, String deviceWide, String deviceHeight){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buzzId", buzzId);
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        executeRequest("http://api.example/appServer/buzz/detail?", params);
    }

    public void getBuzzSimList(String buzzId, String deviceWide, String deviceHeight,
                               String longitude, String latitude, String pageNum){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buzzId", buzzId);
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageNum", pageNum);
        executeRequest("http://api.example/appServer/buzz/simList?", params);
    }

    /**
     * file is a String sent as an ordinary form field to the file host through the usual
     * RequestTask path; no file bytes are read here, unlike postMultipart.
     */
    public void uploadImageUrl(String file, String cutType){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("file", file);
        params.put("cutType", cutType);
        executeRequest("http://files.example/upload.htm?", params);
    }
    public void getBuzzComList(String buzzId, String deviceWide, String deviceHeight, String pageNum){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buzzId", buzzId);
        params.put("deviceWide", deviceWide);
        params.put("deviceHeight", deviceHeight);
        params.put("pageNum", pageNum);
        executeRequest("http://api.example/appServer/buzz/comList?", params);
    }

    public void getMessDetail(String messId) {  //获取消息详情
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("messId", messId);
        AppUtils.printDebug("messId",""+messId);
        executeRequest("http://api.example/appServer/user/messDetail?", params);
    }

    /**
     * year and month go out as two separate fields in whatever format the caller supplies.
     */
    public void getTranList(String userId, String year, String month) {  //我的交易
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("year", year);
        params.put("month", month);
        executeRequest("http://api.example/appServer/user/tranList?", params);
    }

    /**
     * Pages with currentPage and pageSize instead of pageNum; userId and currentPage are also
     * logged through AppUtils.printDebug before sending.
     */
    public void getProfitList(String userId, String currentPage, String pageSize) {  //我的收益和消息列表
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        AppUtils.printDebug("userId",""+userId);
        AppUtils.printDebug("currentPage",""+currentPage);
        executeRequest("http://api.example/appServer/user/profitList?", params);
    }

    public void saveComment(String buzzId, String comSerStar, String comDesStar, String comContext,
                            String comPics, String userId) {  //保存点评
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("buzzId", buzzId);
        params.put("comSerStar", comSerStar);
        params.put("comDesStar", comDesStar);
        params.put("comContext", comContext);
        // comPics is left out when it is empty and must not be null; every other field is put into
        // the map as given.
        if(!comPics.equals("")) params.put("comPics", comPics);
        params.put("userId", userId);
        AppUtils.printDebug("userId",""+userId);
        AppUtils.printDebug("comPics",""+comPics);
        executeRequest("http://api.example/appServer/buzz/saveCom?", params);
    }

    /**
     * Builds one payment request that may combine a gold part and an Alipay part; userID and the
     * buyer, scan, token and type fields below are put into the map in every case.
     */
    public void payHandle(String userId, String payGold, String payAlipay, String paySource,
                          String payPassWord, String buzzId, String buzzScanCode, String payToken,
                          String hasSalePay, String paymentType) {  //支付确认
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userID", userId);
        // The gold amount and payPassWord go out together only when payGold is non-null and, after
        // trimming, neither empty nor "0"; for example, payGold " 0 " trims to "0" and drops both
        // fields.
        if(payGold != null && !payGold.trim().equals("") && !payGold.trim().equals("0")){
            params.put("payGold", payGold);
            params.put("payPassWord", payPassWord);
        }
        // The same rule governs the Alipay amount and its paySource: with payGold "0" and
        // payAlipay "12.5", only payAlipay and paySource carry payment data, and when both amounts
        // are zero neither pair is sent.
        if(payAlipay != null && !payAlipay.trim().equals("") && !payAlipay.trim().equals("0")){
            params.put("payAlipay", payAlipay);
            params.put("paySource", paySource);
        }
        params.put("buzzId", buzzId);
        params.put("buzzScanCode", buzzScanCode);
        params.put("payToken", payToken);
        params.put("hasSalePay", hasSalePay);
        params.put("paymentType", paymentType);
        executeRequest("https://api.example/appServer/payment/payHandle?", params);
    }

    /**
     * The caller supplies the full endpoint, and the listener is told this same url, so replies
     * can be matched to the caller that asked.
     */
    public void postWithToken(String url, String token, String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("userId", userId);
        executeRequest(url, params);
    }

    public void cancelPayment(String detailId) {  //支付结果取消
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("detailId", detailId);
        executeRequest("https://api.example/appServer/payment/payCancel?", params);
    }

    /**
     * getAppVersion and getAllAppVersion send the same two fields and differ only in endpoint.
     */
    public void getAppVersion(String terminalType, String appVersion) {  //检查版本更新
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("terminalType", terminalType);
        params.put("appVersion", appVersion);
        executeRequest("https://api.example/appServer/product/appVersion?", params);
    }

    public void getAllAppVersion(String terminalType, String appVersion) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("terminalType", terminalType);
        params.put("appVersion", appVersion);
        executeRequest("http://api.example/appServer/product/allAppVersion?", params);
    }

    public void readProfit(String userId, String queueIds) {  //标记已读
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("queueIds", queueIds);
        executeRequest("http://api.example/appServer/user/profitRead?", params);
    }

    public void getUserInfo(String userId){  //获取用户个人信息
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        executeRequest("http://api.example/appServer/user/userInfo?", params);
    }

    public void getPayResult(String orderId) {  //支付结果
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        executeRequest("https://api.example/appServer/payment/payResult?", params);
    }

    public void updateUserSettings(String userId, String avatarPic, String name) {  //用户设置
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // A blank avatarPic or name (empty after trim) is omitted, so only non-blank settings are
        // sent; a null for either throws before the request starts.
        if(!avatarPic.trim().equals("")) params.put("avatarPic", avatarPic);
        if(!name.trim().equals("")) params.put("name", name);
        executeRequest("http://api.example/appServer/user/userset?", params);
    }

    public void logout(String userId, String token, String platform) {  //退出登录
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("platform", platform);
        executeRequest("http://api.example/appServer/user/logout?", params);
    }

    public void getAboutUs() {  //关于我们
        HashMap<String, String> params = new HashMap<String, String>();
        executeRequest("http://api.example/appServer/profit/aboutUs?", params);
    }

    /**
     * All three password fields are sent as given; as in register, nothing here compares the new
     * password with its repeat.
     */
    public void changeLoginPassword(String userId, String userOldPw, String userNewPw,
                                    String userNewPwRep) {  //修改登录密码
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userOldPw", userOldPw);
        params.put("userNewPw", userNewPw);
        params.put("userNewPwRep", userNewPwRep);
        executeRequest("https://api.example/appServer/user/loginpw?", params);
    }

    public void sendPayPwCode(String userPhone) {  //发送验证码
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userPhone", userPhone);
        executeRequest("http://api.example/appServer/user/paypwCode?", params);
    }

    public void changePayPassword(String userId, String userOldPw, String userNewPw,
                                  String userNewPwRep, String verCode) {  //修改支付密码
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Only an exactly empty userOldPw is dropped. Because "".equals is null-safe, a null
        // userOldPw is still put into the map, and a blank "  " is sent unchanged.
        if(!"".equals(userOldPw)) params.put("userOldPw", userOldPw);
        params.put("userNewPw", userNewPw);
        params.put("userNewPwRep", userNewPwRep);
        params.put("verCode", verCode);
        executeRequest("https://api.example/appServer/user/paypw?", params);
    }

    public void getSupplierList(String supplier_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("supplier_id", supplier_id);
        // channelid is read from Prefs on every call, so a value saved there applies to the next
        // request.
        params.put("channelid", Prefs.getString(activity, "channelid"));

        executeRequest("", params);
    }

    /**
     * Pages by cursor: pass null or empty last_id for the first page, then the last id of the
     * previous page; every call asks for limit 20.
     */
    public void getListWithSession(String last_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        int limit = 20;
        if (last_id != null && last_id.length() > 0) {
            params.put("last_id", last_id);
        }
        // sessionid is read from Prefs at call time, so a session that changes between pages is
        // picked up on the next call.
        params.put("sessionid", Prefs.getSessionId(activity));
        params.put("channelid", Prefs.getString(activity, "channelid"));
        params.put("limit", limit + "");

        executeRequest("", params);
    }

    /**
     * Uses the same cursor paging as getListWithSession, with limit 20, but filters by supplier_id
     * and sends no session id.
     */
    public void getListBySupplier(String last_id, String supplier_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        int limit = 20;
        if (last_id != null && last_id.length() > 0) {
            params.put("last_id", last_id);
        }
        params.put("limit", limit + "");
        params.put("channelid", Prefs.getString(activity, "channelid"));

        params.put("supplier_id", supplier_id);

        executeRequest("", params);
    }

    /**
     * This is the shared path for every request. It must run on a thread with a Looper, normally
     * the UI thread, because new Handler() binds to the calling thread's Looper and throws without
     * one; the loading animation is posted to that thread.
     */
    protected void executeRequest(String url, HashMap<String, String> params) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Handler handle = new Handler();
            handle.post(new LoadingAnimationTask(this));
        }

        // A new task is built per call with the dialog flag false, so RequestTask never shows its
        // WaitDialog for these calls and loadingView is the only progress indicator.
        RequestTask post = new RequestTask(activity, callback, false);
        // The URL is passed twice. RequestTask.sendRequest treats args[1] as the URL it logs and
        // reports back and args[2] as the parameters, so this order must be kept; all five
        // arguments are then forwarded to BaseRequestTask.
        post.execute(url, url, params, "", false);
    }

    public void getChannelList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channelid", Prefs.getString(activity, "channelid"));

        executeRequest("", params);
    }

    /**
     * android上传文件到服务器
     *
     * @param file       需要上传的文件
     * @param RequestURL 上传地址
     * @return 返回响应的内容
     */
    public static String postMultipart(File file, String RequestURL) {
        // result stays null unless a file was given and the server answered 200, so null covers a
        // missing file, a non-200 status, a bad URL and any I/O failure alike.
        String result = null;
        // A random UUID serves as the multipart delimiter, which makes it very unlikely to appear
        // inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型

        try {
            // The given address is passed through ApiUrls.route, and the URL it returns is the one
            // opened.
            URL url = new URL(ApiUrls.route(RequestURL));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // This call blocks on network I/O, so it must not run on the Android main thread.
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary declared in this header must match the delimiters written before and
            // after the file part, or the body cannot be split into parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            /**
             * 当文件不为空时执行上传
             */
            if (file != null) {
                /**
                 * 文件上传的部分：name为fup，filename为文件名
                 */
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // Builds the part header: the opening --BOUNDARY line, a Content-Disposition
                // naming the form field fup with the file's own name, a fixed image/pjpeg type
                // whatever the file is, and the blank line that ends the part headers.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"fup\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: image/pjpeg; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so a
                // non-ASCII file name is written as UTF-8.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1 KB chunks and writes only len bytes each time, so a short
                // last chunk adds no stale bytes from the buffer.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // A CRLF ends the file data, and then --BOUNDARY-- closes the multipart body; the
                // trailing dashes mark the final delimiter.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码 200=成功 当响应成功，获取响应的流
                 */
                int res = conn.getResponseCode();
                Log.i(UPLOAD_TAG, "response code:" + res);

                // Only status 200 reads the body; any other status, including other 2xx codes, is
                // logged and leaves result null.
                if (res == 200) {
                    Log.e(UPLOAD_TAG, "request success");
                    InputStream input = conn.getInputStream();
                    StringBuffer sb1 = new StringBuffer();
                    int ss;
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    result = sb1.toString();
                    Log.i(UPLOAD_TAG, "result : " + result);
                } else {
                    Log.i(UPLOAD_TAG, "request error");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both exception kinds are printed and swallowed, so the method never throws checked
        // exceptions and failures show up only as a null return.
        return result;
    }


    /**
     * Shrinks the image at filePath and rewrites that same file as PNG, returning the path
     * unchanged.
     */
    public static String compressImage(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills options.outWidth and outHeight; no
        // pixel memory is allocated and the returned bitmap is null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        //缩放比例
        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int specialHeight = 200;
        int be = (int) (height / (float) specialHeight);
        if (be <= 0) {
        }
        be = 4;
        // inSampleSize 4 keeps every fourth pixel in each direction, so a 4000x3000 photo decodes
        // to 1000x750, one sixteenth of the pixels.
        options.inSampleSize = be;

        // If the file cannot be decoded, this returns null, and saveBitmap then throws
        // NullPointerException at bm.compress, which its catch blocks do not handle.
        bmp = BitmapFactory.decodeFile(filePath, options);

        // The result is written back to the source path, so the original file's contents are
        // replaced by the smaller PNG.
        return saveBitmap(bmp, filePath);

    }


    /**
     * Creates or overwrites the file at picName with bm encoded as PNG; the quality value 100 has
     * no effect because PNG is lossless.
     */
    public static String saveBitmap(Bitmap bm, String picName) {
        File f = new File(picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when opening or writing failed; errors are only printed, so
        // the result does not show whether the file changed.
        return picName;
    }

}
