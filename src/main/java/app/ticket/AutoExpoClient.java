/*
 * Wraps the AutoExpo service calls as one method per remote operation. Each method builds a fresh
 * string-to-string map, fills it from its arguments and hands it with a dotted method name to the
 * inherited sendRequest, returning nothing itself. The Context and CallBack given at construction
 * go straight to BaseHandler, and the inherited context is reused only to look up the session id
 * through Prefs. Calls that act for a user add that session id; the list and detail reads and the
 * init, register and login calls do not. The class declares no fields of its own, so calls share
 * no state here.
 */
package app.ticket;

import android.content.Context;

import callback2.BaseHandler;
import callback2.CallBack;
import app.util.Prefs;

import java.util.HashMap;

public class AutoExpoClient extends BaseHandler {
    public AutoExpoClient(Context context, CallBack callBack) {
        super(context, callBack);
    }

    /**
     * Sends an empty map, so this request carries no parameters of its own.
     */
    public void initAutoExpo() {
        HashMap<String, String> params = new HashMap<>();
        sendRequest("ih.autoexpo.sys.init", params);
    }

    /**
     * Several arguments go out under different keys: type becomes m_type and params_json becomes
     * req_param. pics and params_json are put in as the strings given, with no encoding or checks
     * here.
     */
    public void publishTimeline(String type, String title, String content, String pics, String params_json) {
        HashMap<String, String> params = new HashMap<>();
        // The session id is fetched through Prefs each time the method runs rather than held in a
        // field; the other session-bearing methods below do the same.
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("m_type", type);
        params.put("title", title);
        params.put("content", content);
        params.put("pics", pics);
        params.put("req_param", params_json);
        sendRequest("ih.autoexpo.timeline.publish", params);
    }

    /**
     * The entry id goes under tl_id, as in commentTimeline, while the comment reads below send it
     * as m_id.
     */
    public void deleteTimeline(String m_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("tl_id", m_id);
        sendRequest("ih.autoexpo.timeline.delete", params);
    }

    /**
     * Carries both the session id and an explicit usercode, so the user named in the comment comes
     * from the caller rather than being derived from the session here.
     */
    public void commentTimeline(String comment_user_code, String m_id, String comment_body) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("usercode", comment_user_code);
        params.put("tl_id", m_id);
        params.put("body", comment_body);
        sendRequest("ih.autoexpo.timeline.comment", params);
    }

    public void deleteTimelineComment(String comment_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("comment_id", comment_id);
        sendRequest("ih.autoexpo.timeline.deleteComment", params);
    }

    /**
     * Reads comments for one timeline entry, sending its id under m_id. last_id and limit stay
     * strings and are not parsed, so last_id "0" and limit "20" go out as exactly those two
     * strings.
     */
    public void getTimelineCommentLast(String m_id, String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m_id", m_id);
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.timeline.getCommentLast", params);
    }

    /**
     * Sends the same three keys as getTimelineCommentLast; the two differ only in the method name.
     */
    public void getTimelineCommentLastUp(String m_id, String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m_id", m_id);
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.timeline.getCommentLastUp", params);
    }

    /**
     * last_id and limit are passed through unchanged; getTimelineLastUp sends identical keys under
     * a different method name.
     */
    public void getTimelineLast(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.timeline.getLast", params);
    }

    public void getTimelineLastUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.timeline.getLastUp", params);
    }

    /**
     * Same last_id/limit pattern as the timeline reads, under the news method names.
     */
    public void getNewsLast(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.news.getLast", params);
    }

    public void getNewsLastUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.news.getLastUp", params);
    }

    /**
     * Uses the same method name as getNewsLastUp but omits the limit key, so the map holds only
     * last_id.
     */
    public void getNewsLastUpFrom(String last_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        sendRequest("ih.autoexpo.news.getLastUp", params);
    }

    /**
     * Sends no session id. type goes out under the key type, whereas publishTimeline renames its
     * type argument to m_type.
     */
    public void registerUser(String type, String user, String pass) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("username", user);
        params.put("password", pass);
        sendRequest("ih.autoexpo.user.register", params);
    }

    public void loginUser(String user, String pass) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", pass);
        sendRequest("ih.autoexpo.user.login", params);
    }

    /**
     * user_code picks whose profile is fetched, sent as usercode alongside the caller's session
     * id.
     */
    public void getUser(String user_code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("usercode", user_code);
        sendRequest("ih.autoexpo.user.get", params);
    }

    /**
     * Only the path string is sent, as avatar_path; this method does not open or read the file.
     */
    public void setAvatar(String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("avatar_path", path);
        sendRequest("ih.autoexpo.user.setAcatar", params);
    }

    /**
     * All eight profile fields are put on every call, so a caller changing one field still
     * supplies the rest. A null argument is stored as a null value, which HashMap allows. birthDay
     * goes out as birthday.
     */
    public void updateUser(String alias, String gender, String birthDay, String personal_signature, String interest, String phone, String personal, String constellation) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("alias", alias);
        params.put("gender", gender);
        params.put("birthday", birthDay);
        params.put("personal_signature", personal_signature);
        params.put("interest", interest);
        params.put("phone", phone);
        params.put("personal", personal);
        params.put("constellation", constellation);
        sendRequest("ih.autoexpo.user.update", params);
    }

    /**
     * curPage and pageSize are renamed to page and page_size, so this read is paged by page number
     * rather than by the last_id/limit pair used elsewhere.
     */
    public void getUserGallery(String user_code, String p_pic_type, String curPage, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionid", Prefs.getSessionId(this.context));
        params.put("usercode", user_code);
        params.put("p_pic_type", p_pic_type);
        params.put("page", curPage);
        params.put("page_size", pageSize);
        sendRequest("ih.autoexpo.user.getUserGallery", params);
    }

    /**
     * Car brand lists follow the last_id/limit pattern; the Up variant differs only in the method
     * name.
     */
    public void getCarBrandList(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarBrandList", params);
    }

    public void getCarBrandListUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarBrandListUp", params);
    }

    public void getCarsList(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarsList", params);
    }

    public void getCarsListUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarsListUp", params);
    }

    /**
     * Single-item read keyed only by car_id, with no paging keys and no session id.
     */
    public void getCarDetails(String car_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", car_id);
        sendRequest("ih.autoexpo.car.getCarDetails", params);
    }

    /**
     * Same keys as getCarsList, sent under the recommended-list method.
     */
    public void getRecommendedCarsList(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getRecommendedCarsList", params);
    }

    public void getRecommendedCarsListUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getRecommenedCarsListUp", params);
    }

    /**
     * Video lists are requested under the car namespace with the usual last_id/limit pair.
     */
    public void getVideosList(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getVideosList", params);
    }

    public void getVideosListUp(String last_id, String limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getVideosListUp", params);
    }

    /**
     * Adds brand_id to the usual pair. All three parameters are Strings, so the argument order
     * (last_id, limit, brand_id) is not checked by the compiler, and swapped values would be sent
     * under the wrong keys.
     */
    public void getCarsListByBrand(String last_id, String limit, String brand_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("brand_id", brand_id);
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarsListByBrand", params);
    }

    /**
     * Same three keys as getCarsListByBrand, differing only in the method name.
     */
    public void getCarsListByBrandUp(String last_id, String limit, String brand_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("brand_id", brand_id);
        params.put("last_id", last_id);
        params.put("limit", limit);
        sendRequest("ih.autoexpo.car.getCarsListByBrandUp", params);
    }
}
