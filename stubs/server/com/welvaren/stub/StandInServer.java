// Stand-in for the SDK's server (the game's account, billing and sign-in server, which can't be had here).
// It runs on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free port, and answers each route from
// what the request sends. Billing answers unpaid: an order is paid only when a test calls markPaid.
package com.welvaren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer implements HttpHandler {
	private final HttpServer http;
	private final AtomicInteger orderCounter = new AtomicInteger(1000);
	private final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
	/** Every request as "path?query", newest last. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The pay channels the server offers (service/pay/type). */
	public volatile String payTypes = "[]";
	/** The real-name and play-time rules that login_init hands out. */
	public volatile int initialization = 1;
	public volatile int rechargeType = 1;
	public volatile String limitConfig = "8:0|16:200|18:400";
	public volatile String forbidTime = "22:00-08:00";
	public volatile int gameTime = 90;
	public volatile String visitorHours = "1";
	public volatile int recordGap = 5;
	/** By token: the age of the player who passed authentication, the minutes played today. */
	private final Map<String, Integer> ages = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> onlineMinutes = new ConcurrentHashMap<String, Integer>();

	public StandInServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public String nextOrderId() {
		return "" + (orderCounter.get() + 1);
	}

	public void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	public void setBalance(String token, int money) {
		balances.put(token, money);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String query = ex.getRequestURI().getRawQuery();
			if ("POST".equals(ex.getRequestMethod())) {
				query = read(ex.getRequestBody());
			} else if (path.equals("/service/user/authentication")) {
				query = null; // the real name and ID number come only in a POST body
			}
			requests.add(path + "?" + (query == null ? "" : query));
			if (path.startsWith("/update/")) {
				sendApk(ex);
				return;
			}
			byte[] image = path.equals("/service/captcha/image") ? captchaImage(parse(query)) : null;
			String body = image != null ? "" : route(path, parse(query));
			byte[] out = image != null ? image : body == null ? "not found".getBytes("UTF-8") : body.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", image != null ? "image/png"
					: body != null && body.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
			ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private String route(String path, Map<String, String> q) {
		String login = loginRoute(path, q);
		if (login == null) {
			login = accountRoute(path, q);
		}
		if (login != null) {
			return login;
		}
		String assistant = assistantRoute(path, q);
		if (assistant != null) {
			return assistant;
		}
		String dialog = payExtrasRoute(path, q);
		if (dialog == null) {
			dialog = payDialogRoute(path);
		}
		if (dialog != null) {
			return dialog;
		}
		if (path.equals("/service/pay/order")) {
			return order(q);
		} else if (path.equals("/service/user/money")) {
			Integer money = balances.get("" + q.get("oauth_token"));
			return "" + (money == null ? 0 : money);
		} else if (path.equals("/service/pay/h5")) {
			return h5Page(q);
		} else if (path.equals("/service/pay/type")) {
			return payTypes;
		} else if (path.equals("/service/version/get_info")) {
			return versionInfo(q);
		} else if (path.equals("/service/pay/query")) {
			String id = q.get("orderId");
			if (paidOrders.contains(id)) {
				return "{\"code\":10000}";
			}
			return orders.containsKey("" + id) ? "{\"code\":10001,\"msg\":\"未支付\"}" : "{\"code\":10002,\"msg\":\"订单不存在\"}";
		} else if (path.equals("/plugin/service/login_init")) {
			return "{\"initialization\":" + initialization + ",\"recharge_realname\":{\"type\":" + rechargeType
					+ ",\"limit_config\":\"" + limitConfig + "\"},\"is_anti_addiction\":1,\"play_time\":\"" + forbidTime
					+ "\",\"game_time\":" + gameTime + ",\"visitor_duration\":\"" + visitorHours + "\",\"visitor_gap\":\"15\""
					+ ",\"server_time\":" + System.currentTimeMillis() / 1000 + ",\"record_gap_time\":" + recordGap + "}";
		} else if (path.equals("/service/user/authentication")) {
			return authenticate(q);
		} else if (path.equals("/service/user/authentication_examine")) {
			Integer age = ages.get("" + q.get("oauth_token"));
			return age == null ? "{\"status\":0,\"msg\":\"未实名认证\"}" : "{\"status\":5,\"age\":" + age + "}";
		} else if (path.equals("/service/user/check_charge")) {
			return checkCharge(q);
		} else if (path.equals("/service/user/record_online_time")) {
			String token = "" + q.get("oauth_token");
			Integer played = onlineMinutes.get(token);
			int minutes = (played == null ? 0 : played) + ("1".equals(q.get("isRecord")) ? recordGap : 0);
			onlineMinutes.put(token, minutes);
			return "{\"server_time\":" + System.currentTimeMillis() / 1000 + ",\"online_time\":" + minutes + "}";
		}
		return null;
	}

	private String order(Map<String, String> q) {
		int money = parseInt(q.get("pay_money"));
		if (money <= 0) {
			return "<html><body><b><span>400</span><h3>充值金额错误</h3></b></body></html>";
		}
		String type = q.get("pay_type");
		if (parseInt(type) <= 0) {
			return "";
		}
		String id = "" + orderCounter.incrementAndGet();
		orders.put(id, "" + money);
		if ("json".equals(q.get("return_format"))) {
			boolean paid = paidOrders.contains(id);
			return "{\"order_id\":\"" + id + "\",\"return_code\":\"success\",\"result_code\":\""
					+ (paid ? "success" : "fail") + "\",\"error_msg\":\"" + (paid ? "" : "订单" + id + "未支付") + "\"}";
		}
		String dialogOrder = dialogOrder(id, type);
		if (dialogOrder != null) {
			return dialogOrder;
		}
		return "{\"order_id\":\"" + id + "\",\"pay_money\":\"" + money + "\",\"pay_type\":\"" + type + "\"" + payFields(id, type) + "}";
	}

	// WeChat/QQ pay: the WeChat app-pay fields of an order (87) and the H5 pay page (70 WeChat, 101 QQ wallet),
	// whose script sends the browser on to the pay app with the order's prepay id.
	public static final String WX_APP_ID = "wx5e1fa0c0standin";

	private String payFields(String id, String type) {
		if ("87".equals(type)) {
			String fields = "appid=" + WX_APP_ID + "&noncestr=n" + id + "&package=Sign=WXPay&partnerid=1900000109&prepayid=wx" + id
					+ "&timestamp=" + System.currentTimeMillis() / 1000;
			String sign;
			try {
				byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((fields + "&key=standin").getBytes("UTF-8"));
				sign = String.format("%032X", new java.math.BigInteger(1, md5));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// "&k=v" pairs as JSON fields
			return (",&" + fields + "&sign=" + sign).replaceAll("&([a-z]+)=([^&]*)", ",\"$1\":\"$2\"").substring(1);
		}
		if ("70".equals(type) || "101".equals(type)) {
			return ",\"pay_url\":\"" + root() + "service/pay/h5?order_id=" + id + "&pay_type=" + type + "\"";
		}
		return "";
	}

	private String h5Page(Map<String, String> q) {
		String id = q.get("order_id");
		if (!orders.containsKey("" + id)) {
			return "<html><body>订单不存在</body></html>";
		}
		String app = "101".equals(q.get("pay_type")) ? "mqqapi://forward/url?prepay_id=" : "weixin://wap/pay?prepayid=wx";
		return "<html><script>location.href=\"" + app + id + "\";</script></html>";
	}

	// ---- The pay dialog (base.pay2): its notices and its orders: the pay page of the web channels, whose script
	// sends the browser on to the result page (.../pay/order/show?native=1...): result 1 (submitted) once a test
	// marked the order paid, else 0 (failed); the SMS to send for SMS pay (32/33/34). ----
	public volatile String notices = "[]";
	private static final List<String> WEB_PAY_TYPES =
			java.util.Arrays.asList("20", "28", "29", "30", "31", "41", "43", "65", "96", "110", "135");

	private String payDialogRoute(String path) {
		if (path.equals("/service/pay/query_notice")) {
			return notices;
		}
		return null;
	}

	private String dialogOrder(String id, String type) {
		if ("32".equals(type) || "33".equals(type) || "34".equals(type)) {
			return "{\"order_id\":\"" + id + "\",\"phone_num\":\"106580" + type + "\",\"phone_msg\":\"PAY" + id + "\"}";
		}
		return WEB_PAY_TYPES.contains(type) ? webPayPage(id) : null;
	}

	private String webPayPage(String id) {
		boolean paid = paidOrders.contains(id);
		String show = root() + "service/pay/order/show?native=1&orderId=" + id + "&result=" + (paid ? 1 : 0) + "&tip=";
		try {
			show += java.net.URLEncoder.encode(paid ? "已支付" : "未支付", "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "<html><script>location.href=\"" + show + "\";</script></html>";
	}

	// ---- The pay dialog's bank remittances (checked, kept per player for the bill list; reviewRemittance sets
	// their status), the player's coupons (giveCoupon; an order with use_coupon=1 spends the largest its money allows;
	// couponBusy makes the query fail), and the Alipay repair package (none while repairTips is null; its size, by
	// HEAD, is the update APK's). ----
	public volatile String repairTips;
	public volatile boolean couponBusy;
	private final List<String[]> bills = new CopyOnWriteArrayList<String[]>(); // token, id, money, bank, time, status, note
	private final List<String[]> coupons = new CopyOnWriteArrayList<String[]>(); // token, code, amount, min amount, end

	public void giveCoupon(String token, String code, int amount, int minAmount) {
		coupons.add(new String[] { token, code, "" + amount, "" + minAmount, "" + (System.currentTimeMillis() / 1000 + 7 * 86400) });
	}

	/** Records a remittance of the player; returns its order id. */
	public String remit(String token, String money, String bank, String time) {
		String id = "" + orderCounter.incrementAndGet();
		orders.put(id, money);
		bills.add(0, new String[] { token, id, money, bank, time, "0", "" });
		return id;
	}

	/** Reviews a remittance: status 1 passed, -1 failed, 0 pending; the note is shown with it. */
	public void reviewRemittance(String id, int status, String note) {
		for (String[] bill : bills) {
			if (bill[1].equals(id)) {
				bill[5] = "" + status;
				bill[6] = note;
			}
		}
	}

	private String payExtrasRoute(String path, Map<String, String> q) {
		String token = q.get("oauth_token");
		String type = "" + q.get("pay_type");
		StringBuilder list = new StringBuilder();
		if (path.equals("/service/pay/order") && type.equals("104")) {
			String error = remittanceError(token, q);
			return error != null ? "{\"error_code\":1,\"msg\":\"" + error + "\"}"
					: "{\"error_code\":0,\"msg\":\"" + remit(token, q.get("pay_money"), q.get("pay_bank"), q.get("pay_time")) + "\"}";
		} else if (path.equals("/service/pay/order") && "1".equals(q.get("use_coupon"))) {
			String[] best = null;
			for (String[] c : coupons) {
				if (c[0].equals(token) && parseInt(c[3]) <= parseInt(q.get("pay_money")) && (best == null || parseInt(c[2]) > parseInt(best[2]))) {
					best = c;
				}
			}
			coupons.remove(best);
			return null; // then ordered as any other
		} else if (path.equals("/service/pay/query_order")) {
			for (String[] b : bills) {
				if (b[0].equals(token)) {
					list.append(list.length() > 0 ? "," : "").append("{\"order_id\":\"" + b[1] + "\",\"pay_money\":\"" + b[2] + "\",\"pay_bank\":\""
							+ b[3] + "\",\"pay_time\":\"" + b[4] + "\",\"pay_status\":" + b[5] + ",\"update_msg\":\"" + quote(b[6]) + "\"}");
				}
			}
			return token == null ? "{\"error_code\":1001,\"msg\":\"请先登录\"}" : "[" + list + "]";
		} else if (path.equals("/service/pay/coupon")) {
			long expire = Long.MAX_VALUE;
			for (String[] c : coupons) {
				if (c[0].equals(token)) {
					list.append(list.length() > 0 ? "," : "").append("{\"code\":\"" + c[1] + "\",\"amount\":\"" + c[2] + "\",\"min_amount\":\""
							+ c[3] + "\",\"scope\":\"全部游戏\",\"end_time\":\"" + c[4] + "\"}");
					expire = Math.min(expire, Long.parseLong(c[4]));
				}
			}
			return token == null ? "{\"error_code\":1001,\"msg\":\"请先登录\"}" : couponBusy ? "{\"error_code\":1002,\"msg\":\"代金券服务繁忙\"}"
					: list.length() == 0 ? "{\"error_code\":2001,\"msg\":\"\"}" : "{\"error_code\":2000,\"msg\":[" + list + "],\"expire_date\":" + expire + "}";
		} else if (path.equals("/service/version/get_repair_package")) {
			return repairTips == null ? "{\"code\":\"0\",\"tips\":\"\"}" : "{\"code\":\"1\",\"tips\":\"" + quote(repairTips)
					+ "\",\"package_url\":\"" + root() + "update/" + q.get("pkg_name") + "-repair.apk\"}";
		}
		return null;
	}

	/** What is wrong with a remittance (its payer and contact come encoded once more), or null. */
	private static String remittanceError(String token, Map<String, String> q) {
		try {
			String payer = URLDecoder.decode("" + q.get("payer"), "UTF-8");
			String contact = URLDecoder.decode("" + q.get("contact"), "UTF-8");
			java.util.Date time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("" + q.get("pay_time"));
			return token == null ? "请先登录" : Double.parseDouble(q.get("pay_money")) < 5 ? "单笔汇款金额不能小于5元"
					: ("" + q.get("pay_bank")).isEmpty() ? "请选择汇款银行" : time.after(new java.util.Date()) ? "汇款时间有误"
					: contact.trim().isEmpty() ? "请填写汇款人姓名" : !payer.matches("1\\d{10}") ? "手机号格式不对" : null;
		} catch (Exception e) {
			return "汇款信息有误";
		}
	}

	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// ---- Self-update: the newest version of the game (none while updateVersion is null), whether it is forced,
	// its APK bytes, and a pause after each KB of the download so a test can watch it run. ----
	public volatile String updateVersion;
	public volatile boolean updateForce;
	public volatile byte[] updateApk = new byte[0];
	public volatile int apkDelayMs;

	/** The newest version; "update" is 0 when the sent APK MD5 is the newest APK's or the sent version is not older. */
	private String versionInfo(Map<String, String> q) {
		String latest = updateVersion;
		if (latest == null) {
			return "{\"code\":0,\"msg\":\"没有" + q.get("pkg_name") + "的版本信息\"}";
		}
		String hex;
		try {
			hex = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(updateApk)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		String[] sent = ("" + q.get("app_version")).split("\\.");
		String[] last = latest.split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(sent.length, last.length); i++) {
			cmp = (i < sent.length ? parseInt(sent[i]) : 0) - (i < last.length ? parseInt(last[i]) : 0);
		}
		boolean current = hex.equals(q.get("packageMd5")) || cmp >= 0;
		return "{\"code\":1,\"version\":\"" + latest + "\",\"force\":" + (updateForce ? 1 : 0) + ",\"update\":" + (current ? 0 : 1)
				+ ",\"package_url\":\"" + root() + "update/" + q.get("pkg_name") + "-" + latest + ".apk\",\"backup_url\":\"\""
				+ ",\"desc\":\"" + latest + "版更新内容\",\"patch\":0}";
	}

	/** The APK: HEAD gives its Content-Length; "Range: bytes=N-" gives 206 with the bytes from N. */
	private void sendApk(HttpExchange ex) throws Exception {
		byte[] apk = updateApk;
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : parseInt(range.replaceAll("[^0-9-]", "").split("-")[0]);
		if (from > 0 && from >= apk.length) {
			ex.sendResponseHeaders(416, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Length", "" + (apk.length - from));
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
		OutputStream os = ex.getResponseBody();
		for (int i = from; i < apk.length; i += 1024) {
			os.write(apk, i, Math.min(1024, apk.length - i));
			os.flush();
			Thread.sleep(apkDelayMs);
		}
		os.close();
	}

	// ---- Login by phone and SMS code, with the image captcha ----
	// Answers {"code":200,"data":{...}} or {"code":10x,"msg":...}. A phone can log in once a test has bound it
	// to an account (addAccount). The code "sent" by SMS is kept per phone (smsCode). After CODES_BEFORE_CAPTCHA
	// codes to one phone the next asks for the image captcha; each image served holds a new text (captchaText).

	public static final int CODES_BEFORE_CAPTCHA = 2;
	private final Map<String, String> phoneAccounts = new ConcurrentHashMap<String, String>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> smsCounts = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> captchaKeys = new ConcurrentHashMap<String, String>();
	private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	private final AtomicInteger loginCounter = new AtomicInteger();
	private final Random random = new Random();

	public void addAccount(String userName, String phone) {
		phoneAccounts.put(phone, userName);
	}

	/** The SMS code last "sent" to the phone, or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The text of the captcha image last served for the phone, or null. */
	public String captchaText(String phone) {
		String key = captchaKeys.get(phone);
		return key == null ? null : captchas.get(key);
	}

	private String loginRoute(String path, Map<String, String> q) {
		String phone = "" + q.get("phone");
		if (path.equals("/service/user/phone_bound")) {
			return data("\"bound\":" + (phoneAccounts.containsKey(phone) ? 1 : 0));
		} else if (path.equals("/service/user/send_code")) {
			if (!phone.matches("1\\d{10}")) {
				return "{\"code\":101,\"msg\":\"手机号格式不对\"}";
			}
			int count = smsCounts.containsKey(phone) ? smsCounts.get(phone) + 1 : 1;
			smsCounts.put(phone, count);
			if (count > CODES_BEFORE_CAPTCHA) {
				String key = "c" + loginCounter.incrementAndGet();
				captchaKeys.put(phone, key);
				return data("\"captcha\":1,\"captcha_key\":\"" + key + "\"");
			}
			smsCodes.put(phone, "" + (100000 + random.nextInt(900000)));
			return data("\"sent\":1");
		} else if (path.equals("/service/user/phone_login")) {
			String code = smsCodes.get(phone);
			if (code == null || !code.equals(q.get("code"))) {
				return "{\"code\":103,\"msg\":\"验证码错误\"}";
			}
			if (!phoneAccounts.containsKey(phone)) {
				return "{\"code\":102,\"msg\":\"手机号未绑定\"}";
			}
			smsCodes.remove(phone);
			return session(phoneAccounts.get(phone));
		} else if (path.equals("/service/captcha/check")) {
			String key = "" + q.get("captcha_key");
			String text = captchas.get(key);
			String typed = q.get("captcha");
			if (text == null || !key.equals(captchaKeys.get(phone))) {
				return data("\"status\":3");
			} else if (typed == null || typed.length() == 0) {
				return data("\"status\":2");
			}
			captchas.remove(key);
			if (!text.equalsIgnoreCase(typed)) {
				return data("\"status\":1");
			}
			captchaKeys.remove(phone);
			smsCounts.put(phone, 1);
			smsCodes.put(phone, "" + (100000 + random.nextInt(900000)));
			return data("\"status\":0");
		}
		return null;
	}

	// ---- Bind and change the bound phone; log in with a saved account or as a guest ----
	// Logins hand out session tokens (sessions: token -> user). bind_phone/rebind_phone take the session, the phone and
	// the SMS code last sent to it. account_login takes a saved user name and the token it was given ("expired":1 when
	// the server never gave that user that token) and hands out a new one. guest_login gives each device (did) one
	// temporary account ("temp":1 until it binds a phone).

	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, String> guests = new ConcurrentHashMap<String, String>();

	/** A new session token of the user, as a login hands out. */
	public String newToken(String userName) {
		String token = "tk" + loginCounter.incrementAndGet() + userName;
		sessions.put(token, userName);
		return token;
	}

	/** The phone bound to the user, or null. */
	public String boundPhone(String userName) {
		for (Map.Entry<String, String> e : phoneAccounts.entrySet()) {
			if (e.getValue().equals(userName)) {
				return e.getKey();
			}
		}
		return null;
	}

	private String session(String user) {
		String phone = boundPhone(user);
		return data("\"token\":\"" + newToken(user) + "\",\"user_name\":\"" + user + "\",\"phone\":\"" + (phone == null ? "" : phone)
				+ "\",\"temp\":" + (phone == null && guests.containsValue(user) ? 1 : 0));
	}

	private String accountRoute(String path, Map<String, String> q) {
		String phone = "" + q.get("phone");
		String user = sessions.get("" + q.get("oauth_token"));
		if (path.equals("/service/user/bind_phone") || path.equals("/service/user/rebind_phone")) {
			String code = smsCodes.get(phone);
			if (user == null) {
				return "{\"code\":104,\"msg\":\"请先登录\"}";
			} else if (code == null || !code.equals(q.get("code"))) {
				return "{\"code\":103,\"msg\":\"验证码错误\"}";
			} else if (phoneAccounts.containsKey(phone)) {
				return "{\"code\":102,\"msg\":\"手机号已被绑定\"}";
			} else if ((boundPhone(user) == null) != path.endsWith("/bind_phone")) {
				return "{\"code\":105,\"msg\":\"" + (boundPhone(user) == null ? "帐号未绑定手机号" : "帐号已绑定手机号") + "\"}";
			}
			smsCodes.remove(phone);
			phoneAccounts.values().remove(user);
			phoneAccounts.put(phone, user);
			return data("\"phone\":\"" + phone + "\"");
		} else if (path.equals("/service/user/account_login")) {
			user = "" + q.get("user_name");
			return user.equals(sessions.get("" + q.get("token"))) ? session(user) : data("\"expired\":1");
		} else if (path.equals("/service/user/guest_login")) {
			String did = "" + q.get("did");
			if (!guests.containsKey(did)) {
				guests.put(did, "guest" + loginCounter.incrementAndGet());
			}
			return session(guests.get(did));
		}
		return null;
	}

	private static String data(String fields) {
		return "{\"code\":200,\"data\":{" + fields + "}}";
	}

	/** A new captcha text for the key, drawn as a grey-scale PNG of bars (no fonts needed). */
	private byte[] captchaImage(Map<String, String> q) throws Exception {
		String text = "" + (1000 + random.nextInt(9000));
		captchas.put("" + q.get("captcha_key"), text);
		int w = 80, h = 30;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write((text.charAt(x * 4 / w) - '0') * 25 * ((x / 4 + y / 6) % 2));
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer header = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(png, "IHDR", header.array());
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(zipped);
		z.write(raw.toByteArray());
		z.close();
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(type.getBytes("US-ASCII"));
		out.write(body);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A name and a well-formed 18-char ID card pass; the age follows from the card's birth date (yyyyMMdd). */
	private String authenticate(Map<String, String> q) {
		String name = q.get("realname");
		String id = q.get("idcard");
		if (name == null || name.trim().length() == 0 || id == null || !id.matches("\\d{17}[\\dXx]")) {
			return "{\"status\":0,\"msg\":\"姓名或身份证号码错误\"}";
		}
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		int age = (today - parseInt(id.substring(6, 14))) / 10000;
		ages.put("" + q.get("oauth_token"), age);
		return "{\"status\":5,\"age\":" + age + ",\"msg\":\"认证成功\"}";
	}

	/** Charging needs a real name; the limit is the money of the first "age:money" bracket above the player's age. */
	private String checkCharge(Map<String, String> q) {
		Integer age = ages.get("" + q.get("oauth_token"));
		if (age == null) {
			return "{\"status\":0,\"msg\":\"未实名认证\"}";
		}
		for (String bracket : limitConfig.split("\\|")) {
			String[] limit = bracket.split(":");
			if (age < parseInt(limit[0])) {
				return parseInt(q.get("money")) > parseInt(limit[1]) ? "{\"status\":0,\"msg\":\"超出充值限额\"}" : "{\"status\":1}";
			}
		}
		return "{\"status\":1}";
	}

	// ---- The assistant panel: its menu (/plugin/data, one item of each type; the forum and web links carry what the
	// request sends) and the web pages its items open. A page's body names the player of the token it was opened with. ----
	private static final String[][] PAGES = { { "gift/list", "游戏礼包" }, { "open_youxiquan/forum", "游戏论坛" },
			{ "notice/home", "公告" }, { "strategy/home", "游戏攻略" }, { "kefu/faq", "常见问题" }, { "kefu/ser", "客服中心" },
			{ "home", "游戏官网" }, { "mycenter/main", "帐号设置" } };

	private String assistantRoute(String path, Map<String, String> q) {
		String token = "" + q.get("oauth_token");
		String user = token.replaceFirst("^tk\\d+", "");
		if (path.equals("/plugin/data")) {
			String items = "";
			int[] ids = { 1001, 0, 1003, 1004, 1005, 0, 1008 }; // the web items' ids, by PAGES row (the notice is full screen)
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] > 0) {
					items += "{\"id\":" + ids[i] + ",\"type\":\"SHOW_WEB\",\"data\":{\"url\":\"" + root() + PAGES[i][0]
							+ "\",\"needParams\":1,\"needCloseButton\":" + (i == 2 ? 1 : 0) + "}},";
				}
			}
			return "{\"items\":[" + items + "{\"id\":1002,\"type\":\"SHOW_SOCIETY\",\"data\":{\"client_id\":\"" + q.get("client_id")
					+ "\",\"forums_id\":\"12\",\"uid\":\"" + user + "\",\"access_token\":\"" + token + "\",\"url\":\"" + root()
					+ PAGES[1][0] + "\"}},{\"id\":1006,\"type\":\"SHOW_OCS\"},{\"id\":1007,\"type\":\"SHOW_ADS\"}]}";
		}
		for (String[] page : PAGES) {
			if (path.equals("/" + page[0])) {
				String links = page[0].equals("mycenter/main") ? "<a href=\"javascript:welvaren.onRealName()\">实名认证</a> "
						+ "<a href=\"javascript:welvaren.onReturn()\">返回</a>" : "";
				return "<html><head><title>" + page[1] + "</title></head><body><h3>" + page[1] + "</h3><p>" + user + "</p>" + links
						+ "</body></html>";
			}
		}
		return null;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
