/*
 * Turns server JSON response text into the app's model beans, lists and plain strings, one static
 * method per response shape. The parsers expect an object whose payload sits under "data", while
 * return_code, return_message and data are read from the top level by small getters. Each call
 * builds a fresh JSONObject from the raw text and reads fields with optString, so absent keys
 * become empty strings. A JSONException is caught and, depending on the method, becomes an empty
 * or partial list, null, or "". The only shared state is the static commaCount, which
 * parseBuzzDetail clears before countSubstring accumulates into it; splitByComma then fills an
 * array sized from that count.
 */
package app.api;

import model.AccountQueue;
import model.AccountRecord;
import model.AdvDetail;
import model.AdvItem;
import model.Buzz;
import model.Buzz2;
import model.BuzzBean;
import model.BuzzDetail;
import model.BuzzListItem;
import model.CategoryEntry;
import model.CategoryInfo;
import model.Clazz;
import model.Comment;
import model.CommentPic;
import model.CommentSummary;
import model.DayTransaction;
import model.FileUpload;
import model.MonthTransaction;
import model.ProfitSum;
import model.QueueComparator;
import model.QueueDetail;
import model.QvodItem;
import model.RankEntry;
import model.RankUser;
import model.UserInfo;
import model.UserMessage;
import model.VersionInfo;
import model.Zone;

import com.solsadex.constant.AppUtils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every member is static, and every JSONException is caught inside the method that raised it, so
 * callers get a value back rather than a checked exception.
 */
public class JsonParser {
	/**
	 * Tag under which the parsers log failed JSON parsing through Log.e.
	 */
	public static final String logTag="ParseJson.java";

	/**
	 * Fixed user-facing Chinese message saying the server cannot be reached and asking for mobile
	 * data or Wi-Fi.
	 */
	public static final String networkErrorMessage= "无法与服务器通讯,请连接到移动数据网络或者wifi";

	public static final int successCode=0;

	
	/**
	 * Returns the top-level value for key as text via optString, or "" both when the key is absent
	 * and when json fails to parse, so callers cannot tell those two cases apart; {"a":1} with key
	 * "a" gives "1".
	 */
	public static String extractField(String json,String key){
		try {
			JSONObject object = new JSONObject(json);
			if (object.has(key)) {
				return object.optString(key);
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}
	/**
	 * 将json字符串转换成json对象
	 * @param json
	 * @return
	 */
	public static JSONObject parseJsonObject(String json){
		// Stays null when json is not valid JSON; the exception is only printed, so callers must
		// null-check the result.
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * 获取json对象中某个字段的值
	 * @param json
	 * @return
	 */
	public static String getStringValue(JSONObject json,String key){
		// A null object yields "" instead of a NullPointerException, and a missing key also yields
		// "".
		if(json != null && !("").equals(json)){
			if (json.has(key)) {
				return json.optString(key);
			}
		}
		return "";
	}
	
	/**
	 * 将json字符串转换成json对象
	 * @param json
	 * @return
	 */
	public static JSONObject parseJsonTokener(String json){
		// JSONTokener reads only the first JSON value in the text; a parse error leaves the result
		// null after the stack trace is printed.
		JSONObject object = null;
		try {
			object =(JSONObject) new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * Reads the top-level return_code as text, so {"return_code":0} gives "0"; a missing key or
	 * unparsable input gives "".
	 */
	public static String getReturnCode(String json){
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("return_code")) {
				return object.optString("return_code");
			}

		} catch (JSONException e) {
			return "";
		}
		return "";
	}
	/**
	 * Same contract as getReturnCode, for return_message.
	 */
	public static String getReturnMessage(String json){
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("return_message")) {
				return object.optString("return_message");
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}
	/**
	 * When data holds an object or array, optString returns its JSON text rather than failing.
	 */
	public static String getData(String json){
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("data")) {
				return object.optString("data");
			}
		} catch (JSONException e) {
			return "";
		}
		return "";
	}
	
	
	/**
	 * 解析广告列表json: advId, advPicLink
	 * @param content
	 * @return
	 */
	
	public static ArrayList<AdvItem> parseAdvList(String content) {
		// The list is created before parsing, so a JSONException partway through the array is
		// logged and the items added before it are still returned; the result may be empty or
		// partial but is never null.
		ArrayList<AdvItem> list = new ArrayList<AdvItem>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A response without a data key simply yields an empty list.
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				// data must be an object holding advArray; if either is missing or of another
				// type, getJSONObject or getJSONArray throws and the list comes back empty.
				JSONArray arr = obj.getJSONArray("advArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					AdvItem advitem = new AdvItem();
					advitem.setAdvId(o.optString("advId"));
					advitem.setAdvPicLink(o.optString("advPicLink").trim());
					list.add(advitem);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * title,intro,detail,time
	 * 
	 * @param content
	 * @return
	 */
	public static UserMessage parseUserMessage(String content) {
		// Unlike the list parsers, failure here is signalled by null, while a response without
		// data yields a UserMessage whose setters were never called.
		UserMessage userMess = new UserMessage();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				userMess.setMessTitle(obj.optString("messTitle"));
				userMess.setMessIntr(obj.optString("messIntr"));
				userMess.setMessDetail(obj.optString("messDetail"));
				userMess.setMessTime(obj.optString("messTime"));
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败 - UserMessDetailBean", e);
			userMess = null;
		}
		return userMess;
	}
	
	/**
	 * 解析分类列表json
	 * 
	 * json["clazzId","clazzName","clazzPicLink"]
	 * 
	 * @param content
	 * @return
	 */
	public static ArrayList<Clazz> parseClazzList(String content) {
		// Same pattern as parseAdvList, reading clazzArray: an empty list without data, a partial
		// list if an element fails.
		ArrayList<Clazz> list = new ArrayList<Clazz>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				JSONArray arr = obj.getJSONArray("clazzArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Clazz clazz = new Clazz();
					clazz.setClazzId(o.optString("clazzId"));
					clazz.setClazzName(o.optString("clazzName"));
					clazz.setClazzPicLink(o.optString("clazzPicLink").trim());
					list.add(clazz);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}

    /**
     * 解析主题json
     */
    public static ArrayList<CategoryInfo> parseClazzGroups(String content) {
        // Builds a two-level tree: each top-level clazzArray entry becomes a CategoryInfo, and
        // that entry's own nested clazzArray becomes its list of CategoryEntry items holding only
        // names and ids.
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("data")) {
                JSONObject obj = jsonObject.getJSONObject("data");
                JSONArray arr = obj.getJSONArray("clazzArray");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);

                    CategoryInfo info = new CategoryInfo();
                    info.setClazzName(o.optString("clazzName"));
                    info.setClazzId(o.optString("clazzId"));
                    info.setClazzPicLink(o.optString("clazzPicLink").trim());

                    ArrayList<CategoryEntry> entries = new ArrayList<CategoryEntry>();
                    // The nested array is required; if one group lacks it, getJSONArray throws,
                    // parsing stops there and only the groups already added are returned.
                    JSONArray subClazzArray = o.getJSONArray("clazzArray");
                    for (int subC = 0; subC < subClazzArray.length(); subC++) {
                        JSONObject subc = subClazzArray.getJSONObject(subC);
                        CategoryEntry entry = new CategoryEntry();
                        entry.setClazzName(subc.optString("clazzName"));
                        entry.setClazzId(subc.optString("clazzId"));
                        entries.add(entry);
                    }
                    info.setSubClazzList(entries);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "解析json失败", e);
        }
        return list;
    }
	public static ArrayList<RankUser> parseUserRank(String content) {
		// The result holds at most one RankUser, built from data.userRank with data.rankList
		// attached as its entries; because it is added only at the end, a missing userRank or
		// rankList leaves the list empty.
		ArrayList<RankUser> list = new ArrayList<RankUser>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				JSONObject userRankObj = obj.getJSONObject("userRank");
				RankUser rankUser = new RankUser();
				rankUser.setRankContext(userRankObj.optString("rankContext"));
				rankUser.setRankPer(userRankObj.optString("rankPer"));
				rankUser.setUserPicUrl(userRankObj.optString("userPicUrl"));
				rankUser.setUserRange(userRankObj.optString("userRange"));
				rankUser.setUserGold(userRankObj.optString("userGold"));

				JSONArray rankListArr = obj.getJSONArray("rankList");
				ArrayList<RankEntry> array = new ArrayList<RankEntry>();
				for (int i = 0; i < rankListArr.length(); i++) {
					JSONObject o = rankListArr.getJSONObject(i);
					RankEntry rankEntry = new RankEntry();
					rankEntry.setUserName(o.optString("userName"));
					rankEntry.setRankNum(o.optString("rankNum"));
					rankEntry.setUserGold(o.optString("userGold"));
					rankEntry.setUserPic(o.optString("userPic"));
					array.add(rankEntry);
				}
				rankUser.setRankList(array);

				list.add(rankUser);
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}

	// 解析qvodList的json
	public static ArrayList<QvodItem> parseQvodList(String content) {
		// Each qvodList element becomes one QvodItem in array order; avatarPic and qvodContext are
		// trimmed, and the other fields are copied as sent.
		ArrayList<QvodItem> list = new ArrayList<QvodItem>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				JSONArray qvodListArr = obj.getJSONArray("qvodList");
				for (int i = 0; i < qvodListArr.length(); i++) {
					JSONObject o = qvodListArr.getJSONObject(i);
					QvodItem qvodItem = new QvodItem();
					qvodItem.setUserName(o.optString("userName"));
					qvodItem.setAvatarPic(o.optString("avatarPic").trim());
					qvodItem.setQvodContext(o.optString("qvodContext").trim());
					qvodItem.setQvodTime(o.optString("qvodTime"));
					qvodItem.setId(o.optString("id"));
					qvodItem.setBuzzName(o.optString("buzzName"));
					qvodItem.setUserGold(o.optString("userGold"));

					list.add(qvodItem);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * 解析广告详情的json
	 * @param content
	 * @return
	 */
	public static ArrayList<AdvDetail> parseAdvDetail(String content) {
		// Produces at most one AdvDetail, carrying only advContext from the data object.
		ArrayList<AdvDetail> list = new ArrayList<AdvDetail>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject o = jsonObject.getJSONObject("data");
				AdvDetail advDetail= new AdvDetail();
				advDetail.setAdvContext(o.optString("advContext"));
				list.add(advDetail);
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * 解析活动详情json
	 * @param content
	 * @return
	 */
	public static String getBuzzDetail(String content) {
		// Returns data.buzzDetail as text; "" when data is missing, when the field is missing or
		// when parsing fails.
		String buzzDetail = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				buzzDetail = obj.optString("buzzDetail");
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			buzzDetail = "";
		}
		return buzzDetail;
	}
	public static ArrayList<Zone> parseZoneList(String content) {
		// Reads data.zoneArray into id and name pairs, keeping array order.
		ArrayList<Zone> list = new ArrayList<Zone>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				JSONArray arr = obj.getJSONArray("zoneArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Zone zone = new Zone();
					zone.setZoneId(o.optString("zoneId"));
					zone.setZoneName(o.optString("zoneName"));
					list.add(zone);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	public static ArrayList<ProfitSum> parseProfitSum(String content) {
		// At most one ProfitSum, built from three totals in the data object.
		ArrayList<ProfitSum> list = new ArrayList<ProfitSum>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				ProfitSum sum = new ProfitSum();
				sum.setProfitSumMoney(obj.optString("profitSumMoney"));
				sum.setProfitSumPeople(obj.optString("profitSumPeople"));
				sum.setProfitSumConsume(obj.optString("profitSumConsume"));
				list.add(sum);
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	public static ArrayList<Buzz2> parseBuzzList(String content) {
		// Maps each buzzArray element to a Buzz2; parseBuzzItems and parseBuzzGridItems read the
		// same eight keys into BuzzListItem and Buzz.
		ArrayList<Buzz2> list = new ArrayList<Buzz2>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				JSONArray arr = obj.getJSONArray("buzzArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Buzz2 buzz = new Buzz2();
					buzz.setBuzzId(o.optString("buzzId"));
					buzz.setBuzzName(o.optString("buzzName"));
					buzz.setBuzzIntr(o.optString("buzzIntr"));
					buzz.setBuzzPicLink(o.optString("buzzPicLink"));
					buzz.setIsFreeBook(o.optString("isFreeBook"));
					buzz.setPartakeNum(o.optString("partakeNum"));
					buzz.setRange(o.optString("range"));
					buzz.setSpliPor(o.optString("spliPor"));
					list.add(buzz);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * 解析活动详情json
	 * 
	 * @param content
	 * @return
	 *
	buzzName  String  活动名称
	buzzIntr  String  活动描述
	buzzPicLink String 活动图片链接地址
	spliMoney String 活动每期金额
	spliPor String
	buzzAddr String 活动具体地址
	seek  String  以逗号分隔的内容
	comStar String 商家评论的星数
	comNum String 商家评论的数量
	notice String 重要通知
	*/

	public static ArrayList<BuzzDetail> parseBuzzDetail(String content) {
		// Yields at most one BuzzDetail; the comma-separated seek text is turned into an array
		// with countSubstring and then splitByComma.
		ArrayList<BuzzDetail> list = new ArrayList<BuzzDetail>();
		// The counter must be cleared before each count, because countSubstring adds to this
		// static field rather than to a local, and a value left from an earlier call would enlarge
		// the array.
		commaCount=0;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				BuzzDetail detail = new BuzzDetail();
				detail.setBuzzName(obj.optString("buzzName"));
				detail.setBuzzIntr(obj.optString("buzzIntr"));
				detail.setBuzzPicLink(obj.optString("buzzPicLink"));
				detail.setIsFreeBook(obj.optString("isFreeBook"));
				detail.setPartakeNum(obj.optString("partakeNum"));
				detail.setSpliPor(obj.optString("spliPor"));
				detail.setBuzzAddr(obj.optString("buzzAddr"));

				detail.setSpliMoney(obj.optString("spliMoney"));
				// optString yields "" when seek is absent, and the count below then gives a
				// one-slot array.
				String seekContinue = obj.optString("seek");


				// The array size is the separator count plus one, full-width commas counted as
				// ASCII ones. Example: "a,b，c" has two separators, so count is 2 + 1 = 3.
				int count=countSubstring(seekContinue.replace("，", ","),",",1)+1;
					//创建一个长度为count的字符串数组
				String[] contents=new String[count];
				//将有逗号分隔的情提按顺序存储在字符串数组之中
				contents =splitByComma(contents,seekContinue);
				// For seek "a,b，c" the array is {"a","b","c"}; an empty seek gives one slot that
				// stays null, because splitByComma never runs its loop.
				detail.setSeek(contents);

				detail.setComStar(obj.optString("comStar"));
				detail.setComNum(obj.optString("comNum"));
				detail.setNotice(obj.optString("notice"));
				list.add(detail);
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * Counter that countSubstring raises once per match; it holds a total only after
	 * parseBuzzDetail has reset it to 0.
	 */
	private static int commaCount=0;
	/**
	 * 计算str中包含subStr的个数
	 */
	private static int countSubstring(String str,String substr,int count) {
	   // Counts by recursion: each match raises commaCount and recurses on the text after it,
	   // skipping count characters from the match's start, so count is 1 for a one-character
	   // separator; "a,b,c" recurses on "b,c" and then on "c".
	   int result=0;
	   if(str.indexOf(substr)!=-1){
		   if(str.indexOf(substr)!=-1){
		       commaCount++;
			   countSubstring(str.substring(str.indexOf(substr)+count),substr,count);
			   // Reading the field after the recursion makes the outermost call return the total,
			   // not just its own match; for "a,b,c" both matching levels return 2, and the last
			   // level, with no match, returns 0.
			   result=commaCount;
		   }
	   }
		return result;
	}
	/**
	 * Fills contents in place and returns it: text between ASCII or full-width commas goes into
	 * consecutive slots, so the caller must size the array to hold every piece, as parseBuzzDetail
	 * does from the separator count.
	 */
	public static String[] splitByComma(String[] contents,String str){
		//创建一个临时字符串
		String temp="";
		//创建一个temp字符串数组的小标从0开始
		int tempindex=0;
		//将str分解成为一个字符数组
		char[] chars= str.toCharArray();
		//遍历这个字符数组
		for (int i=0; i<str.length();i++){
			// A separator that is not the last character closes the current piece and advances the
			// slot, so "a,,b" gives "a", "" and "b"; a trailing separator closes the piece without
			// advancing, so "a,b," fills slots 0 and 1 and leaves slot 2 null.
			if (chars[i]==','||chars[i]=='，'){
				if (i<str.length()-1){
					contents[tempindex]=temp;
					temp="";
				} else {
					contents[tempindex]=temp;
					temp="";
					continue;
				}
				tempindex++;
			} else{
				// Characters gather in temp, and the final character flushes temp into the current
				// slot, since no separator follows it.
				temp=temp+chars[i];
				if (i<str.length()-1){
					continue;
				} else {
					contents[tempindex]=temp;
					temp="";
				}
			}
		}
		return contents;
	}
	/**
	 * Same mapping as parseBuzzList, but into BuzzListItem beans.
	 */
	public static ArrayList<BuzzListItem> parseBuzzItems(String content) {
		ArrayList<BuzzListItem> list = new ArrayList<BuzzListItem>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");

				JSONArray arr = obj.getJSONArray("buzzArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					BuzzListItem item = new BuzzListItem();
					item.setBuzzId(o.optString("buzzId"));
					item.setBuzzName(o.optString("buzzName"));
					item.setBuzzIntr(o.optString("buzzIntr"));
					item.setBuzzPicLink(o.optString("buzzPicLink"));
					item.setIsFreeBook(o.optString("isFreeBook"));
					item.setPartakeNum(o.optString("partakeNum"));
					item.setRange(o.optString("range"));
					item.setSpliPor(o.optString("spliPor"));
					list.add(item);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * Same mapping again, into Buzz beans.
	 */
	public static ArrayList<Buzz> parseBuzzGridItems(String content) {
		ArrayList<Buzz> list = new ArrayList<Buzz>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				JSONArray arr = obj.getJSONArray("buzzArray");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Buzz buzz = new Buzz();
					buzz.setBuzzId(o.optString("buzzId"));
					buzz.setBuzzName(o.optString("buzzName"));
					buzz.setBuzzIntr(o.optString("buzzIntr"));
					buzz.setBuzzPicLink(o.optString("buzzPicLink"));
					buzz.setIsFreeBook(o.optString("isFreeBook"));
					buzz.setPartakeNum(o.optString("partakeNum"));
					buzz.setRange(o.optString("range"));
					buzz.setSpliPor(o.optString("spliPor"));
					list.add(buzz);
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
		}
		return list;
	}
	/**
	 * A JSONException here returns null rather than a partial list; otherwise the list holds one
	 * CommentSummary with the overall count and star values and any comments.
	 */
	public static ArrayList<CommentSummary> parseCommentSummary(String content) {
		ArrayList<CommentSummary> list = new ArrayList<CommentSummary>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				// 大评价
				CommentSummary sum = new CommentSummary();
				sum.setComSumNum(obj.optString("comSumNum"));
				sum.setComSumStar(obj.optString("comSumStar"));


				// 评论
				JSONArray comArr;
				// A missing or non-array comArray is tolerated: the exception is printed, comArr
				// becomes null and the summary is returned with setComments never called.
				try {
					comArr = obj.getJSONArray("comArray");
				} catch (Exception e) {
					e.printStackTrace();
					comArr = null;
				}
				if (comArr != null && comArr.length() > 0) {
					ArrayList<Comment> comments = new ArrayList<Comment>();
					for (int i = 0; i < comArr.length(); i++) {
						// An element that is not an object still throws JSONException, which
						// discards the whole result as null.
						JSONObject o = comArr.getJSONObject(i);

						Comment comment = new Comment();
						comment.setComTime(o.optString("comTime"));
						comment.setComId(o.optString("comId"));
						comment.setComUserPhone(o.optString("comUserPhone"));
						comment.setComStar(o.optString("comStar").trim());
						comment.setComContext(o.optString("comContext"));

						// 评论图片
						JSONArray comPicArray;
						// Pictures are optional per comment in the same way; an absent or empty
						// comPicArray leaves setComPics uncalled for that comment.
						try {
							comPicArray = o.getJSONArray("comPicArray");
						} catch (Exception e) {
							e.printStackTrace();
							comPicArray = null;
						}
						if (comPicArray != null && comPicArray.length() > 0) {
							ArrayList<CommentPic> comPics = new ArrayList<CommentPic>();
							for (int k = 0; k < comPicArray.length(); k++) {
								JSONObject pic = comPicArray.getJSONObject(k);
								CommentPic comPic = new CommentPic();
								comPic.setComPicLink(pic.optString("comPicLink"));
								comPics.add(comPic);
							}
							comment.setComPics(comPics);
						}
						comments.add(comment);
					}
					sum.setComments(comments);

				}
				list.add(sum);
			}
			return list;
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			return null;
		}

	}
	public static VersionInfo parseVersionInfo(String content) {
		// Logs the raw response through AppUtils.printDebug before parsing; returns null on
		// malformed JSON and an unfilled VersionInfo when data is absent.
		VersionInfo version = new VersionInfo();
		try {
	        AppUtils.printDebug("@#@#@#json", content + "");
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				version.setVersion(obj.optString("version"));
				version.setVersionState(obj.optString("versionState"));
				version.setVersionDesc(obj.optString("versionDesc"));
				version.setVersionMess(obj.optString("versionMess"));
				version.setVersionTime(obj.optString("versionTime"));
				version.setUrl(obj.optString("url"));
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			version = null;
		}
		return version;
	}

	// 解析服务器返回的信息，得到支付信息
	public static BuzzBean parsePayInfo(String content) {
		// Reads payment fields from the data object, and returns null on malformed JSON.
		BuzzBean bean = new BuzzBean();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				bean.setBuzzId(obj.optString("buzzId"));
				bean.setScanCode(obj.optString("scanCode"));
				bean.setBuzzName(obj.optString("buzzName"));
				bean.setPayToken(obj.optString("payToken"));

				String hasSalePay = obj.optString("hasSalePay");
				// optString gives "" for a missing key, so both a missing and an empty hasSalePay
				// become "0", while a sent "12" stays "12"; percent is treated the same way below.
				if (hasSalePay == null || hasSalePay.equals("")) {
					hasSalePay = "0";
				}
				String percent = obj.optString("percent");
				if (percent == null || percent.equals("")) {
					percent = "0";
				}
				bean.setHasSalePay(hasSalePay);
				bean.setPercent(percent);
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			bean = null;
		}
		return bean;
	}

	public static String getDataId(String content) {
		// Returns data.id, "" when data is absent, and null when the text is malformed or data is
		// not an object.
		String dataId = "";
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				dataId = obj.optString("id");
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			dataId = null;
		}
		return dataId;
	}
	public static UserInfo parseUserInfo(String content) {
		// Copies nine user fields from data; null on malformed JSON, an unfilled UserInfo when
		// data is absent.
		UserInfo user = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				user.setUserId(obj.optString("userId"));
				user.setUserPhone(obj.optString("userPhone"));
				user.setUserRange(obj.optString("userRange"));
				user.setName(obj.optString("name"));
				user.setUserPicUrl(obj.optString("userPicUrl"));
				user.setUserConsumeNum(obj.optString("userConsumeNum"));
				user.setUserGold(obj.optString("userGold"));
				user.setUserSumGold(obj.optString("userSumGold"));
				user.setHasUnreadAPResult(obj.optString("hasUnreadAPResult"));
			}
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			user = null;
		}
		return user;
	}
	public static ArrayList<AccountRecord> parseApRecords(String content) {
		// Walks three nested levels: the records in data.datas, each record's queues and each
		// queue's queueDetails. Each level is skipped when missing, empty or not an array, while
		// any other JSONException returns null.
		ArrayList<AccountRecord> list = new ArrayList<AccountRecord>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				JSONArray recordsArr;
				try {
					recordsArr = obj.getJSONArray("datas");
				} catch (Exception e) {
					e.printStackTrace();
					recordsArr = null;
				}
				if (recordsArr != null && recordsArr.length() > 0) {
					for (int i = 0; i < recordsArr.length(); i++) {
						JSONObject o = recordsArr.getJSONObject(i);

						AccountRecord item = new AccountRecord();
						item.setBuzzLogo(o.optString("buzzLogo"));
						item.setBuzzName(o.optString("buzzName"));
						item.setAmount(o.optString("amount"));
						item.setApPercent(o.optString("apPercent").trim());
						item.setApAmountTotal(o.optString("apAmountTotal"));
						item.setHasUnFinishQueue(o.optString("hasUnFinishQueue"));
						// The raw queues value is also kept as text through setQueues, alongside
						// the parsed list set below.
						item.setQueues(o.optString("queues"));
						item.setDate(o.optString("date").trim());
						item.setTimestamp(o.optString("timestamp").trim());

						// queues
						JSONArray queuesArr;
						try {
							queuesArr = o.getJSONArray("queues");
						} catch (Exception e) {
							e.printStackTrace();
							queuesArr = null;
						}
						// A record whose queues array is absent or empty is still added, with
						// setQueueList never called.
						if (queuesArr != null && queuesArr.length() > 0) {
							ArrayList<AccountQueue> queues = new ArrayList<AccountQueue>();
							for (int k = 0; k < queuesArr.length(); k++) {
							    JSONObject queueObj = queuesArr.getJSONObject(k);
							    AccountQueue queue = new AccountQueue();
							    queue.setQueueId(queueObj.optString("queueId"));
							    queue.setQueueName(queueObj.optString("queueName"));
							    queue.setQueueNumber(queueObj.optString("queueNumber"));
							    queue.setQueueState(queueObj.optString("queueState"));
								// queueDetails
								JSONArray queueDetails;
								try {
								    queueDetails = queueObj
										.getJSONArray("queueDetails");
								} catch (Exception e) {
									queueDetails = null;
									e.printStackTrace();
								}
								// Details are attached only when present; a queue without them is
								// still added, with setQueueDetails never called.
								if (queueDetails != null
										&& queueDetails.length() > 0) {
									ArrayList<QueueDetail> dItems = new ArrayList<QueueDetail>();
									for (int queueDetailIndex = 0; queueDetailIndex < queueDetails
											.length(); queueDetailIndex++) {
										JSONObject queueDetail = queueDetails
												.getJSONObject(queueDetailIndex);
										QueueDetail detail = new QueueDetail();
										detail.setPhoto(queueDetail
												.optString("photo"));
										detail.setOrder(queueDetail
												.optString("order"));
										detail.setPlace(queueDetail
												.optString("place"));
										detail.setApAmount(queueDetail
												.optString("apAmount"));
										detail.setIsUser(queueDetail
												.optString("isUser"));
										dItems.add(detail);
									}
									queue.setQueueDetails(dItems);
								}

                                queues.add(queue);
							}
                            // Sorting happens after every queue of the record is parsed, so the
                            // stored list is in QueueComparator order.
                            Collections.sort(queues, new QueueComparator());
							item.setQueueList(queues);
						}

						list.add(item);

					}
				}
			}
			return list;
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			return null;
		}

	}

	public static ArrayList<MonthTransaction> parseMonthTransactions(
			String content) {
		// Same optional-level pattern as parseApRecords: months come from data.monthTranArray,
		// each with its dayTranArray; missing arrays are skipped and a JSONException yields null.
		ArrayList<MonthTransaction> list = new ArrayList<MonthTransaction>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("data")) {
				JSONObject obj = jsonObject.getJSONObject("data");
				JSONArray monthTransaction;
				try {
					monthTransaction = obj.getJSONArray("monthTranArray");
				} catch (Exception e) {
					e.printStackTrace();
					monthTransaction = null;
				}

				if (monthTransaction != null && monthTransaction.length() > 0) {
					for (int i = 0; i < monthTransaction.length(); i++) {
						JSONObject o = monthTransaction.getJSONObject(i);
						MonthTransaction month = new MonthTransaction();
						month.setDateStr(o.optString("dateStr"));
						month.setMonthInc(o.optString("monthInc"));
						month.setMonthExp(o.optString("monthExp"));
						month.setMonthExpGold(o.optString("monthExpGold"));

						// dayTranArray
						JSONArray dayTransaction;
						try {
							dayTransaction = o.getJSONArray("dayTranArray");
						} catch (Exception e) {
							e.printStackTrace();
							dayTransaction = null;
						}
						if (dayTransaction != null
								&& dayTransaction.length() > 0) {
							ArrayList<DayTransaction> days = new ArrayList<DayTransaction>();
							for (int k = 0; k < dayTransaction.length(); k++) {
								JSONObject dayTra = dayTransaction
										.getJSONObject(k);
								DayTransaction day = new DayTransaction();
								day.setBuzzName(dayTra.optString("buzzName"));
								day.setCash(dayTra.optString("cash"));
								day.setGold(dayTra.optString("gold"));
								day.setTranState(dayTra.optString("tranState"));
								day.setTranTotal(dayTra.optString("tranTotal"));
								day.setTranTime(dayTra.optString("tranTime"));
								day.setProfitAGold(dayTra.optString("profitAGold"));
								day.setQueueState(dayTra.optString("queueState"));
								days.add(day);
							}
							month.setDayTransactions(days);
						}

						list.add(month);
					}
				}
			}
			return list;
		} catch (JSONException e) {
			Log.e(logTag, "解析json失败", e);
			return null;
		}
	}
	public static ArrayList<VersionInfo> parseVersionList(String content){
        // An empty versionList gives an empty list, and each entry keeps only version, description
        // and time.
        ArrayList<VersionInfo> list = new ArrayList<VersionInfo>();
        try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("data")) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        JSONArray recordsArr;
                        // Unlike the other optional arrays in this class, a missing or non-array
                        // versionList makes the whole result null.
                        try {
                                recordsArr = obj.getJSONArray("versionList");
                        } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                        }
                        if (recordsArr != null && recordsArr.length() > 0) {
                                for (int i = 0; i < recordsArr.length(); i++) {
                                        JSONObject o = recordsArr.getJSONObject(i);
                                        VersionInfo info = new VersionInfo();
                                        info.setVersion(o.optString("version"));
                                        info.setVersionDesc(o.optString("versionDesc"));
                                        info.setVersionTime(o.optString("versionTime"));
                                        list.add(info);
                                }
                        }
                }
        } catch (JSONException e) {
                Log.e(logTag, "解析json失败", e);
                return null;
        }
        return list;
	}
	
    public static FileUpload parseFileUpload(String content) {
            // Returns null when the text is malformed or data is not an object; otherwise fileId
            // and fileUrl are set only when their keys exist, so absent keys leave those setters
            // uncalled.
            FileUpload upload = new FileUpload();
        try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("data")) {
                        JSONObject obj=  null;
						try {
                                obj = jsonObject.getJSONObject("data");
                        } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                        }
						if(obj.has("fileId")){
                        	upload.setFileId(obj.optString("fileId"));
                        }
                        if(obj.has("fileUrl")){
                        	upload.setFileUrl(obj.optString("fileUrl"));
                        }
                }
        } catch (JSONException e) {
                Log.e(logTag, "解析json失败", e);
                return null;
        }
        return upload;
	}
	public static String getAboutUs(String content){
        try {
            // Three outcomes: the aboutUs text, "" when data is missing or not an object, and null
            // when the text itself is not valid JSON.
            String aboutUs="";
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("data")) {
                    JSONObject obj;
                    try {
                            obj = jsonObject.getJSONObject("data");
                    } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                    }
                    aboutUs=obj.optString("aboutUs");
                }
                return aboutUs;
        } catch (JSONException e) {
                Log.e(logTag, "解析json失败", e);
        }
        return null;
	}
	public static String getRegAgreement(String content){
        try {
            // Same three outcomes as getAboutUs, for regAgreement.
            String regAgreement="";
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("data")) {
                    JSONObject obj;
                    try {
                            obj = jsonObject.getJSONObject("data");
                    } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                    }
                    regAgreement=obj.optString("regAgreement");
                }
                return regAgreement;
        } catch (JSONException e) {
                Log.e(logTag, "解析json失败", e);
        }
        return null;
	}
}
