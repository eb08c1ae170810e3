/*
 * Stand-in for the app's web service (…/WebService/LoginAndRegister.asmx/Entry), for tests and
 * runs only: an HTTP server on 127.0.0.1 that the app reaches through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()), the hosts in the app's code left as they are.
 * It decrypts each request's args with the key and IV of AESOperator, checks the length prefix,
 * dispatches on its function and computes the reply from the records that whoever starts it
 * fills in through the add methods.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvafen.renmaibao.base.AESOperator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each POST body goes through handle, which takes the form's args field, decrypts and parses it in
 * decrypt, and passes the resulting object to answer, which dispatches on its function name to a
 * builder reading the shared maps and lists. Both answer and the add methods lock the instance, so
 * setup calls and requests do not interleave. Any IllegalArgumentException along the way becomes a
 * JSON reply with code 400 and an error text. Every reply, including errors, is sent with HTTP
 * status 200, so callers must read the code field to tell success from failure.
 */
public class WebService {

	private final HttpServer server;
	private final Map<String, BigDecimal> balances = new HashMap<>();
	private final Map<String, String> inviters = new HashMap<>();
	private final Map<String, Map<String, String>> friends = new LinkedHashMap<>();
	private final List<Map<String, String>> rewards = new ArrayList<>();
	private final List<Map<String, String>> withdrawals = new ArrayList<>();
	private final List<Map<String, String>> instructions = new ArrayList<>();

	private WebService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/WebService/LoginAndRegister.asmx/Entry", this::handle);
	}

	public static WebService start() throws IOException {
		WebService service = new WebService();
		service.server.start();
		return service;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addMember(String userid, String balance) {
		balances.put(userid, new BigDecimal(balance));
	}

	/** A reward of the member: type "0" referral, "1" sign-in; time "yyyy-MM-dd HH:mm:ss". */
	public synchronized void addReward(String userid, String time, String type, String price) {
		rewards.add(row(userid, time, type, price, "", "", "", ""));
	}

	/** A withdrawal of the member; state "0" is pending. */
	public synchronized void addWithdrawal(String userid, String time, String cardNo, String amount, String state) {
		withdrawals.add(row(userid, "", "", "", time, cardNo, amount, state));
	}

	/** A member whom the inviter invited. */
	public synchronized void addFriend(String inviter, String userid, String nicName, String phone, String photoPath) {
		inviters.put(userid, inviter);
		Map<String, String> friend = new LinkedHashMap<>();
		friend.put("NicName", nicName);
		friend.put("Phone", phone);
		friend.put("PhotoPath", photoPath);
		friends.put(userid, friend);
	}

	public synchronized void addInstruction(String title, String content) {
		Map<String, String> entry = new LinkedHashMap<>();
		entry.put("Title", title);
		entry.put("Content", content);
		instructions.add(entry);
	}

	private static Map<String, String> row(String userid, String rewardTime, String rewardType, String rewardPrice,
			String withDrawTime, String cardNo, String amount, String state) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("userid", userid);
		row.put("RewardTime", rewardTime);
		row.put("RewardType", rewardType);
		row.put("RewardPrice", rewardPrice);
		row.put("WithDrawTime", withDrawTime);
		row.put("CardNo", cardNo);
		row.put("Amount", amount);
		row.put("State", state);
		return row;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject reply;
		try {
			reply = answer(decrypt(body));
		} catch (IllegalArgumentException e) {
			reply = error("400", e.getMessage());
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The request's flat JSON object: args is Base64 of AES over "n&json", n the JSON's length. */
	private static JsonObject decrypt(String form) {
		String args = null;
		for (String pair : form.split("&")) {
			if (pair.startsWith("args=")) {
				args = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
			}
		}
		if (args == null) {
			throw new IllegalArgumentException("args is missing");
		}
		String text;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(AESOperator.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(AESOperator.IV.getBytes(StandardCharsets.UTF_8)));
			text = new String(cipher.doFinal(Base64.getDecoder().decode(args)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("args cannot be decrypted");
		}
		int amp = text.indexOf('&');
		String json = text.substring(amp + 1);
		if (amp < 0 || !text.substring(0, amp).equals(String.valueOf(json.length()))) {
			throw new IllegalArgumentException("args has a wrong length");
		}
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("args is no JSON object");
		}
	}

	private synchronized JsonObject answer(JsonObject request) {
		String function = string(request, "function");
		switch (function) {
		case "SelectRewardRecord":
			return moneyRecords(string(request, "userid"), rewards, request);
		case "WithDrawRecord":
			return moneyRecords(string(request, "userid"), withdrawals, request);
		case "WithDraw":
			return withDraw(string(request, "userid"), string(request, "money"), string(request, "cardno"));
		case "SelectChildren":
			return children(string(request, "userid"), string(request, "flg"), request);
		case "SelectOperateDescription":
			JsonObject reply = ok();
			reply.add("data", new Gson().toJsonTree(instructions));
			return reply;
		default:
			return error("404", "unknown function: " + function);
		}
	}

	private JsonObject moneyRecords(String userid, List<Map<String, String>> records, JsonObject request) {
		// newest first; of two at the same time, the later added
		List<Map<String, String>> mine = new ArrayList<>();
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).get("userid").equals(userid)) {
				Map<String, String> row = new LinkedHashMap<>(records.get(i));
				row.remove("userid");
				mine.add(row);
			}
		}
		mine.sort(Comparator.comparing((Map<String, String> row) -> row.get("RewardTime") + row.get("WithDrawTime")).reversed());
		JsonObject data = new JsonObject();
		data.addProperty("UserAmount", balance(userid).toPlainString());
		data.addProperty("TotalAmount", sum(userid, rewards, "RewardPrice").toPlainString());
		data.addProperty("TotalWithdraw", sum(userid, withdrawals, "Amount").toPlainString());
		data.add("list", new Gson().toJsonTree(page(mine, request)));
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	private JsonObject withDraw(String userid, String money, String cardno) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(money);
		} catch (NumberFormatException e) {
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0 || cardno.isEmpty()) {
			return error("102", "提现金额或卡号有误");
		}
		if (amount.compareTo(balance(userid)) > 0) {
			return error("101", "余额不足");
		}
		balances.put(userid, balance(userid).subtract(amount));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		withdrawals.add(row(userid, "", "", "", now, cardno, amount.toPlainString(), "0"));
		return ok();
	}

	private JsonObject children(String userid, String flg, JsonObject request) {
		List<String> first = invitees(List.of(userid));
		List<String> second = invitees(first);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String id : "1".equals(flg) ? second : first) {
			rows.add(friends.get(id));
		}
		JsonObject reply = ok();
		reply.addProperty("childnum", String.valueOf(first.size()));
		reply.addProperty("childchildnum", String.valueOf(second.size()));
		reply.add("data", new Gson().toJsonTree(page(rows, request)));
		return reply;
	}

	private List<String> invitees(List<String> inviterIds) {
		List<String> ids = new ArrayList<>();
		for (String id : friends.keySet()) {
			if (inviterIds.contains(inviters.get(id))) {
				ids.add(id);
			}
		}
		return ids;
	}

	private BigDecimal balance(String userid) {
		return balances.getOrDefault(userid, BigDecimal.ZERO);
	}

	private static BigDecimal sum(String userid, List<Map<String, String>> records, String key) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> record : records) {
			if (record.get("userid").equals(userid)) {
				sum = sum.add(new BigDecimal(record.get(key)));
			}
		}
		return sum;
	}

	/** The rows from startRowIndex, at most maximumRows. */
	private static <T> List<T> page(List<T> rows, JsonObject request) {
		int start = Math.min(rows.size(), Integer.parseInt(string(request, "startRowIndex")));
		int end = Math.min(rows.size(), start + Integer.parseInt(string(request, "maximumRows")));
		return rows.subList(start, end);
	}

	private static String string(JsonObject request, String key) {
		JsonElement value = request.get(key);
		if (value == null || !value.isJsonPrimitive()) {
			throw new IllegalArgumentException(key + " is missing");
		}
		return value.getAsString();
	}

	private static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "200");
		return reply;
	}

	private static JsonObject error(String code, String message) {
		JsonObject reply = ok();
		reply.addProperty("code", code);
		reply.addProperty("error", message);
		return reply;
	}
}
