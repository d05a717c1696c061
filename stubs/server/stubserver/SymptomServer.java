/*
 * Builds its whole state when constructed: the catalogue maps from data.json, a TLS context from a
 * keytool key pair whose files are deleted once loaded, an HTTPS server on a free loopback port,
 * and the proxy socket whose accept loop runs on the shared thread pool. Each request merges its
 * query string and form body into one field map, and answer picks a handler by path while the
 * instance lock is held, so handlers never run at once. Users, tokens, interviews and cases live
 * only in these maps for the life of the process. The app's HTTPS calls reach it only after
 * shared() has set the proxy properties and the default socket factory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the symptom service that the app's runners post to, which this build cannot have.
 * It answers every path they use on loopback, from the catalogue in data.json (body parts,
 * symptoms, diseases with their weights, condition questions, survey and app versions) and from
 * what it is sent while it runs (users, tokens, captchas, interviews, medical cases, statistics).
 * It routes by path and ignores the host. The app's https:// requests reach it through the JVM's
 * proxy setting, https.proxyHost and https.proxyPort: its port takes each CONNECT and tunnels it
 * to the HTTPS server, whose certificate, made by keytool at start, names the app's three hosts
 * and is what the JVM trusts once shared() has run. The SMS gateway and mail are not rebuilt:
 * each captcha is printed to the log and kept in this server's own store.
 */
public class SymptomServer {

	private static SymptomServer shared;

	private static final String HOSTS = "dns:www.clinic-app.example,dns:www.api-host.example,dns:www.symptom-api.example";

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final SSLContext tls;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JSONObject data;
	private final Map<String, JSONObject> parts = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> symptoms = new LinkedHashMap<String, JSONObject>();
	private final List<Disease> diseases = new ArrayList<Disease>();

	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, Interview> interviews = new HashMap<String, Interview>();
	private final Map<String, String> registerCaptchas = new HashMap<String, String>();
	private final Map<String, String> resetCaptchas = new HashMap<String, String>();
	private final List<JSONObject> cases = new ArrayList<JSONObject>();
	private final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, List<Map<String, String>>> statistics = new HashMap<String, List<Map<String, String>>>();
	private final Random random = new Random();
	private int nextId = 1;

	private static class Disease {
		String id, name, sex;
		int ageMin, ageMax;
		JSONArray depts;
		JSONObject text;
		Map<String, Double> weights = new LinkedHashMap<String, Double>();
		double weight;
	}

	private static class User {
		String id, email, phone, password, sex, birthday;
	}

	private static class Interview {
		String sex, age;
		List<String> selected = new ArrayList<String>();
		Set<String> asked = new HashSet<String>();
		int count;
	}

	public SymptomServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(read(SymptomServer.class.getResourceAsStream("data.json")),
				StandardCharsets.UTF_8));
		load();
		tls = tls();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool.execute(this::accept);
	}

	/**
	 * The one server of this class loader, started on a free port, set as the JVM's HTTPS proxy,
	 * and its certificate trusted by HTTPS connections.
	 */
	public static synchronized SymptomServer shared() throws IOException, JSONException {
		if (shared == null) {
			shared = new SymptomServer(0);
		}
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(shared.port()));
		HttpsURLConnection.setDefaultSSLSocketFactory(shared.tls.getSocketFactory());
		return shared;
	}

	public int port() {
		return proxy.getLocalPort();
	}

	/** A key and self-signed certificate for the app's hosts, which also serves as the trust store. */
	private static SSLContext tls() throws IOException {
		File dir = Files.createTempDirectory("stubserver").toFile();
		File store = new File(dir, "stub.p12");
		char[] pass = "stubpass".toCharArray();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "stub", "-keyalg", "EC", "-dname", "CN=symptom service stand-in", "-ext", "san=" + HOSTS,
					"-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stubpass")
					.redirectErrorStream(true).start();
			String log = new String(read(keytool.getInputStream()), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + log);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keys, pass);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			store.delete();
			dir.delete();
		}
	}

	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				pool.execute(() -> tunnel(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a CONNECT and then copies bytes both ways between the client and the HTTPS server. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1;) {
				head.append((char) b);
			}
			OutputStream out = c.getOutputStream();
			if (!head.toString().startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			pool.execute(() -> copy(target, c));
			copy(c, target);
		} catch (IOException e) {
			// the client or the server went away
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	/** The captcha last sent to this phone, for registering or for a new password. */
	public synchronized String captchaFor(String phone) {
		for (Map.Entry<String, String> e : resetCaptchas.entrySet()) {
			if (e.getValue().equals(phone)) {
				return e.getKey();
			}
		}
		return registerCaptchas.get(phone);
	}

	/** What a statistics path has been sent, one map of fields a post. */
	public synchronized List<Map<String, String>> statistics(String kind) {
		List<Map<String, String>> list = statistics.get(kind);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	public static void main(String[] args) throws Exception {
		SymptomServer s = new SymptomServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("symptom service stand-in, an HTTPS proxy on 127.0.0.1:" + s.port()
				+ " (its certificate is new at each start: use curl -k)");
	}

	private void load() throws JSONException {
		String updated = data.getString("update_time");
		JSONArray names = data.getJSONArray("area_names");
		JSONArray ps = data.getJSONArray("parts");
		for (int i = 0; i < ps.length(); i++) {
			JSONArray p = ps.getJSONArray(i);
			JSONObject row = new JSONObject().put("body_parts_id", p.getString(0)).put("body_parts_name_ch", p.getString(1))
					.put("body_parts_name_en", p.getString(2)).put("parent_id", p.getString(3))
					.put("parent_name", names.getString(p.getInt(3) - 1)).put("sex_possible", p.getString(4))
					.put("contain_organs", "").put("update_time", updated);
			parts.put(p.getString(0), row);
		}
		JSONArray ds = data.getJSONArray("diseases");
		for (int i = 0; i < ds.length(); i++) {
			JSONObject d = ds.getJSONObject(i);
			Disease disease = new Disease();
			disease.id = d.getString("id");
			disease.name = d.getString("name");
			disease.sex = d.getString("sex");
			disease.ageMin = d.getJSONArray("age").getInt(0);
			disease.ageMax = d.getJSONArray("age").getInt(1);
			disease.depts = d.getJSONArray("depts");
			disease.text = d.getJSONObject("text");
			JSONObject w = d.getJSONObject("symptoms");
			for (java.util.Iterator<String> it = w.keys(); it.hasNext();) {
				String id = it.next();
				disease.weights.put(id, w.getDouble(id));
			}
			diseases.add(disease);
		}
		JSONArray ss = data.getJSONArray("symptoms");
		for (int i = 0; i < ss.length(); i++) {
			JSONArray s = ss.getJSONArray(i);
			int count = 0;
			for (Disease d : diseases) {
				if (d.weights.containsKey(s.getString(0))) {
					count++;
				}
			}
			JSONObject row = new JSONObject().put("symptom_id", s.getString(0)).put("symptom_name_ch", s.getString(1))
					.put("symptom_name_en", s.getString(2)).put("body_parts_id", s.getString(3))
					.put("body_parts_name_ch", parts.get(s.getString(3)).getString("body_parts_name_ch"))
					.put("sex_possible", s.getString(4)).put("disease_count", String.valueOf(count))
					.put("create_by", "admin").put("update_by", "admin").put("create_time", updated)
					.put("update_time", updated);
			symptoms.put(s.getString(0), row);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), form);
		parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			synchronized (this) {
				JSONObject answer = answer(path, form);
				reply = answer == null ? null : answer.toString();
			}
		} catch (Exception e) {
			reply = "{\"result\":\"0\",\"message\":" + JSONObject.quote("服务器错误：" + e) + "}";
		}
		byte[] body = (reply == null ? "{\"result\":\"0\",\"message\":\"no such path\"}" : reply)
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> f) throws JSONException {
		switch (path) {
		case "/api/symptomatic/synchronousbodyparts":
			return synchronous(parts.values(), f);
		case "/api/symptomatic/synchronoussymptom":
			return synchronous(symptoms.values(), f);
		case "/api/symptomatic/getBodyPartsList":
			return bodyPartsList(f.get("sex_possible"));
		case "/api/symptomatic/symptomList":
			return symptomList(f);
		case "/api/symptomatic/symptombyname":
			return symptomByName(f.get("name"), f.get("sex_possible"));
		case "/api/symptomatic/diseaseList":
			return diseaseList(f);
		case "/api/symptomatic/diseaseDetial":
			return diseaseDetail(f.get("disease_id"), f.get("sex_possible"));
		case "/api/symptomatic/getQuestionBySymptomId":
			return questions(f.get("symptom_id"));
		case "/api/symptomatic/condition":
			return condition(f);
		case "/api/symptomatic/getdoctorquestion":
			return doctorQuestion(f);
		case "/api/symptomatic/getanswer":
			return answerDoctor(f);
		case "/api/symptomatic/forgetdoctor":
			interviews.remove(f.get("token"));
			return ok("已重新开始");
		case "/api/symptomatic/updatedoctor":
			return symptoms.containsKey(f.get("symptom_id")) ? ok("已更新") : fail("没有这个症状");
		case "/api/client/checkByPhone":
			return findUser(f.get("mobile_phone")) == null ? ok("手机号可以注册") : fail("该手机号已注册");
		case "/api/client/sendCaptcha":
			return sendCaptcha(f.get("phone"));
		case "/api/client/registByPhone":
			return registerByPhone(f);
		case "/api/client/registdo":
			return registerByEmail(f);
		case "/api/client/login":
			return login(f);
		case "/api/client/findpassword":
			return findPassword(f.get("user_information"));
		case "/api/client/resetpasswordbyPhone":
			return resetPassword(f.get("captcha"), f.get("password"));
		case "/api/client/profile":
			return profile(f);
		case "/api/sickness/insert":
			return insertCase(f);
		case "/api/client/medicalcase":
			return medicalCases(f.get("clientCode"));
		case "/api/sickness/delete":
			return deleteCase(f.get("ClientCode"), f.get("id"));
		case "/api/survey/getsurveyversion":
			return ok(new JSONObject().put("update_time", data.getString("survey_version")));
		case "/api/client/version":
			return version(f.get("app_type"), f.get("app_version"));
		default:
			if (path.startsWith("/api/statistics/")) {
				return statistic(path.substring("/api/statistics/".length()), f);
			}
			return null;
		}
	}

	// ---- catalogue ----

	/** The client clears its table first, so a change sends the whole table. */
	private JSONObject synchronous(Collection<JSONObject> rows, Map<String, String> f) throws JSONException {
		String date = f.get("date") == null ? "" : f.get("date");
		boolean changed = !String.valueOf(rows.size()).equals(f.get("number"));
		for (JSONObject row : rows) {
			changed |= row.getString("update_time").compareTo(date) > 0;
		}
		return changed ? ok(new JSONArray(rows)) : fail("已是最新");
	}

	private boolean fits(JSONObject row, String sex) throws JSONException {
		return "0".equals(row.getString("sex_possible")) || row.getString("sex_possible").equals(sex);
	}

	private JSONObject bodyPartsList(String sex) throws JSONException {
		JSONObject groups = new JSONObject();
		for (int area = 1; area <= 10; area++) {
			JSONArray children = new JSONArray();
			for (JSONObject part : parts.values()) {
				if (part.getString("parent_id").equals(String.valueOf(area)) && fits(part, sex)) {
					children.put(part);
				}
			}
			groups.put(area < 10 ? "0" + area : "10", new JSONObject().put("child_body_part", children));
		}
		return ok(new JSONArray().put(groups));
	}

	/** By one part (with the parts it stands for), or by a module, an area of several parts. */
	private JSONObject symptomList(Map<String, String> f) throws JSONException {
		List<String> partIds = new ArrayList<String>();
		boolean byArea = f.get("module") != null;
		if (byArea) {
			JSONArray area = data.getJSONObject("areas").optJSONArray(f.get("module"));
			for (int i = 0; area != null && i < area.length(); i++) {
				partIds.add(area.getString(i));
			}
		} else {
			String part = f.get("body_part_id");
			if ("50".equals(part)) {
				partIds.add("47");
				partIds.add("48");
			} else {
				partIds.add(part);
				if ("21".equals(part) || "22".equals(part)) {
					partIds.add("51");
				} else if ("33".equals(part) || "34".equals(part)) {
					partIds.add("53");
				}
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : symptoms.values()) {
			if (partIds.contains(s.getString("body_parts_id")) && fits(s, f.get("sex_possible"))
					&& (byArea || s.getInt("disease_count") > 0)) {
				found.add(s);
			}
		}
		if (!byArea) {
			found.sort((a, b) -> b.optInt("disease_count") - a.optInt("disease_count"));
		}
		return ok(new JSONArray(found));
	}

	private JSONObject symptomByName(String name, String sex) throws JSONException {
		JSONArray found = new JSONArray();
		for (JSONObject s : symptoms.values()) {
			if (name != null && s.getString("symptom_name_ch").contains(name.trim()) && fits(s, sex)) {
				found.put(s);
			}
		}
		return found.length() == 0 ? fail("没有找到与“" + name + "”相关的症状") : ok(found);
	}

	// ---- diagnosis ----

	private static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : (joined == null ? "" : joined).split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/**
	 * The diseases that fit the sex and age, weighted by the share of their symptoms' weight that
	 * the chosen symptoms cover, highest first; those with none of the symptoms are left out.
	 */
	private List<Disease> rank(Collection<String> chosen, String sex, String age) {
		int years = age != null && age.matches("\\d+") ? Integer.parseInt(age) : -1;
		List<Disease> ranked = new ArrayList<Disease>();
		for (Disease d : diseases) {
			double weight = 0;
			for (Map.Entry<String, Double> w : d.weights.entrySet()) {
				if (chosen.contains(w.getKey())) {
					weight += w.getValue();
				}
			}
			boolean sexFits = "0".equals(d.sex) || d.sex.equals(sex);
			boolean ageFits = years < 0 || (years >= d.ageMin && years <= d.ageMax);
			if (weight > 0 && sexFits && ageFits) {
				d.weight = Math.round(weight * 100) / 100.0;
				ranked.add(d);
			}
		}
		ranked.sort((a, b) -> Double.compare(b.weight, a.weight));
		return ranked;
	}

	private JSONObject brief(Disease d) throws JSONException {
		return new JSONObject().put("disease_id", d.id).put("disease_name_ch", d.name).put("weight", String.valueOf(d.weight));
	}

	private JSONObject diseaseList(Map<String, String> f) throws JSONException {
		JSONArray list = new JSONArray();
		for (Disease d : rank(ids(f.get("symptom_id")), f.get("sex_possible"), f.get("age"))) {
			list.put(brief(d));
		}
		return ok(list);
	}

	private JSONObject diseaseDetail(String id, String sex) throws JSONException {
		for (Disease d : diseases) {
			if (d.id.equals(id)) {
				JSONObject disease = new JSONObject(d.text.toString()).put("disease_id", d.id).put("disease_name_ch", d.name);
				JSONArray tags = new JSONArray();
				for (int i = 0; i < d.depts.length(); i++) {
					tags.put(new JSONObject().put("dept_name_ch", d.depts.getString(i)));
				}
				disease.put("dept_tag", tags);
				JSONArray linked = new JSONArray();
				for (String sid : d.weights.keySet()) {
					JSONObject s = symptoms.get(sid);
					if (sex == null || fits(s, sex)) {
						linked.put(new JSONObject().put("symptom_id", sid).put("symptom_name_ch", s.getString("symptom_name_ch")));
					}
				}
				return ok(new JSONObject().put("disease", new JSONArray().put(disease)).put("symptom", linked));
			}
		}
		return fail("没有这个疾病");
	}

	private JSONObject questions(String symptomId) throws JSONException {
		JSONArray list = data.getJSONObject("questions").optJSONArray(symptomId);
		return list == null ? fail("该症状没有补充问题") : ok(list);
	}

	/** The chosen options must belong to the symptom's questions. */
	private JSONObject condition(Map<String, String> f) throws JSONException {
		JSONArray list = data.getJSONObject("questions").optJSONArray(f.get("symptom_id"));
		Set<String> known = new HashSet<String>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONArray options = list.getJSONObject(i).getJSONArray("option");
			for (int j = 0; j < options.length(); j++) {
				known.add(options.getJSONObject(j).getString("option_id"));
			}
		}
		if (!known.containsAll(ids(f.get("option_id")))) {
			return fail("选项不属于该症状");
		}
		return statistic("condition", f);
	}

	/** An anonymous client gets a token the first time it starts an interview. */
	private String session(Map<String, String> f, JSONObject reply) throws JSONException {
		String token = f.get("token");
		if (token == null) {
			token = UUID.randomUUID().toString();
			reply.put("token", token);
		}
		return token;
	}

	/**
	 * The next symptom worth asking: the heaviest symptom of the leading diseases that has been
	 * neither chosen nor asked, and that the sex can have.
	 */
	private JSONObject nextQuestion(Interview in, JSONObject reply, String result) throws JSONException {
		for (Disease d : rank(in.selected, in.sex, in.age)) {
			String best = null;
			for (Map.Entry<String, Double> w : d.weights.entrySet()) {
				String id = w.getKey();
				if (!in.selected.contains(id) && !in.asked.contains(id) && fits(symptoms.get(id), in.sex)
						&& (best == null || w.getValue() > d.weights.get(best))) {
					best = id;
				}
			}
			if (best != null) {
				in.asked.add(best);
				in.count++;
				JSONObject s = symptoms.get(best);
				reply.put("result", result).put("message", new JSONObject().put("symptom_id", best)
						.put("disease_id", d.id).put("symptom_name_ch", s.getString("symptom_name_ch"))
						.put("weight", String.valueOf(d.weights.get(best))).put("symptom_count", String.valueOf(in.count)));
				reply.put("bodyPart", new JSONObject().put("body_parts_name_ch", s.getString("body_parts_name_ch")));
				return reply;
			}
		}
		return reply.put("result", "0").put("message", "问诊结束");
	}

	private JSONObject doctorQuestion(Map<String, String> f) throws JSONException {
		JSONObject reply = new JSONObject();
		String token = session(f, reply);
		Interview in = interviews.get(token);
		if (in == null) {
			in = new Interview();
			interviews.put(token, in);
		}
		in.sex = f.get("sex_possible");
		in.age = f.get("age");
		in.selected = ids(f.get("symptom_id"));
		return nextQuestion(in, reply, "1");
	}

	/** Five questions at most; a disease weighing 0.8 or more settles the interview first. */
	private JSONObject answerDoctor(Map<String, String> f) throws JSONException {
		JSONObject reply = new JSONObject();
		Interview in = interviews.get(session(f, reply));
		if (in == null) {
			return reply.put("result", "0").put("message", "问诊尚未开始");
		}
		in.selected = ids(f.get("symptom_id_list"));
		in.age = f.get("age") == null ? in.age : f.get("age");
		if ("1".equals(f.get("answer")) && !in.selected.contains(f.get("symptom_id"))) {
			in.selected.add(f.get("symptom_id"));
		}
		List<Disease> ranked = rank(in.selected, in.sex, in.age);
		if (!ranked.isEmpty() && ranked.get(0).weight >= 0.8) {
			return reply.put("result", "2").put("message", brief(ranked.get(0)));
		}
		if (in.count >= 5) {
			return reply.put("result", "0").put("message", "问诊结束");
		}
		return nextQuestion(in, reply, "1");
	}

	// ---- accounts ----

	private User findUser(String account) {
		for (User u : users) {
			if (account != null && (account.equals(u.phone) || account.equalsIgnoreCase(String.valueOf(u.email)))) {
				return u;
			}
		}
		return null;
	}

	private String newCaptcha() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private JSONObject sendCaptcha(String phone) throws JSONException {
		if (phone == null) {
			return fail("请填写手机号");
		}
		String code = newCaptcha();
		registerCaptchas.put(phone, code);
		System.out.println("stub SMS to " + phone + ": " + code);
		return ok("验证码已发送");
	}

	private JSONObject addUser(Map<String, String> f, String email, String phone) throws JSONException {
		if (f.get("password") == null || !isDate(f.get("birthday"))) {
			return fail("请填写完整信息");
		}
		User u = new User();
		u.id = String.valueOf(nextId++);
		u.email = email;
		u.phone = phone;
		u.password = f.get("password");
		u.sex = f.get("gender");
		u.birthday = f.get("birthday");
		users.add(u);
		return ok("注册成功");
	}

	private JSONObject registerByPhone(Map<String, String> f) throws JSONException {
		String phone = f.get("mobile_phone");
		if (phone == null || f.get("captcha") == null || !f.get("captcha").equals(registerCaptchas.get(phone))) {
			return fail("验证码错误");
		}
		if (findUser(phone) != null) {
			return fail("该手机号已注册");
		}
		registerCaptchas.remove(phone);
		return addUser(f, null, phone);
	}

	private JSONObject registerByEmail(Map<String, String> f) throws JSONException {
		String email = f.get("email");
		if (email == null) {
			return fail("请填写邮箱");
		}
		return findUser(email) != null ? fail("该邮箱已注册") : addUser(f, email, null);
	}

	/** The sent token is kept when it holds an interview, so logging in does not lose it. */
	private JSONObject login(Map<String, String> f) throws JSONException {
		User u = findUser(f.get("name"));
		if (u == null || f.get("password") == null || !u.password.equalsIgnoreCase(f.get("password"))) {
			return fail("账号或密码错误");
		}
		String token = f.get("ClientCode");
		if (token == null || !interviews.containsKey(token)) {
			token = UUID.randomUUID().toString();
		}
		tokens.put(token, u);
		String[] birthday = u.birthday.split("-");
		JSONObject me = new JSONObject().put("id", u.id).put("sex", u.sex).put("name", u.phone != null ? u.phone : u.email)
				.put("birth_year", birthday[0]).put("birth_month", Integer.parseInt(birthday[1]))
				.put("birth_day", Integer.parseInt(birthday[2]));
		return ok(me).put("token", token);
	}

	private JSONObject findPassword(String account) throws JSONException {
		User u = findUser(account);
		if (u == null) {
			return fail("账号不存在");
		}
		if (account.equals(u.phone)) {
			String code = newCaptcha();
			resetCaptchas.put(code, u.phone);
			System.out.println("stub SMS to " + u.phone + ": " + code);
			return ok("验证码已发送到手机").put("type", "0");
		}
		System.out.println("stub mail to " + u.email + ": reset link");
		return ok("重置邮件已发送").put("type", "1");
	}

	private JSONObject resetPassword(String captcha, String password) throws JSONException {
		User u = findUser(resetCaptchas.remove(String.valueOf(captcha)));
		if (u == null || password == null) {
			return fail("验证码错误");
		}
		u.password = password;
		return ok("密码已重置");
	}

	private JSONObject profile(Map<String, String> f) throws JSONException {
		User u = tokens.get(f.get("clientCode"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!isDate(f.get("birthday"))) {
			return fail("出生日期格式不正确");
		}
		u.birthday = f.get("birthday");
		u.sex = f.get("gender") == null ? u.sex : f.get("gender");
		return ok("个人信息已保存");
	}

	private static boolean isDate(String text) {
		return text != null && text.matches("\\d{4}-\\d{1,2}-\\d{1,2}");
	}

	// ---- medical cases ----

	private JSONObject insertCase(Map<String, String> f) throws JSONException {
		User u = tokens.get(f.get("clientCode"));
		if (u == null) {
			return fail("请先登录");
		}
		String disease = String.valueOf(f.get("disease_id"));
		String chosen = String.valueOf(f.get("symptom_id"));
		for (JSONObject c : cases) {
			if (c.getString("user").equals(u.id) && c.getString("disease").equals(disease) && c.getString("chosen").equals(chosen)) {
				return fail("该记录已保存");
			}
		}
		cases.add(0, new JSONObject().put("id", String.valueOf(nextId++)).put("user", u.id).put("disease", disease)
				.put("chosen", chosen).put("disease_ch", f.get("disease_ch") == null ? "" : f.get("disease_ch"))
				.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return ok("保存成功");
	}

	private JSONObject medicalCases(String token) throws JSONException {
		User u = tokens.get(token);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : cases) {
			if (c.getString("user").equals(u.id)) {
				JSONArray names = new JSONArray();
				for (String id : ids(c.getString("chosen"))) {
					JSONObject s = symptoms.get(id);
					if (s != null) {
						names.put(new JSONObject().put("symptom_name_ch", s.getString("symptom_name_ch"))
								.put("body_parts_id", s.getString("body_parts_id")).put("body_parts_name_ch", s.getString("body_parts_name_ch")));
					}
				}
				list.put(new JSONObject().put("id", c.getString("id")).put("disease_id", c.getString("disease"))
						.put("disease_ch", c.getString("disease_ch")).put("create_time", c.getString("create_time"))
						.put("symptom_name_list", names));
			}
		}
		return ok(list);
	}

	private JSONObject deleteCase(String token, String id) throws JSONException {
		User u = tokens.get(token);
		for (JSONObject c : cases) {
			if (u != null && c.getString("id").equals(id) && c.getString("user").equals(u.id)) {
				cases.remove(c);
				return ok("已删除");
			}
		}
		return fail("没有这条病历");
	}

	// ---- start-up and statistics ----

	private JSONObject version(String appType, String appVersion) throws JSONException {
		JSONObject v = data.getJSONObject("versions").optJSONObject(String.valueOf(appType));
		if (v == null) {
			return fail("没有这种应用");
		}
		String latest = v.getString("latest_version");
		boolean older = appVersion == null || compareVersions(appVersion, latest) < 0;
		return ok(new JSONObject(v.toString()).put("need_update", older ? "1" : "0"));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Each kind keeps what it is sent; user also gives the device its app user id. */
	private JSONObject statistic(String kind, Map<String, String> f) throws JSONException {
		statistics.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>()).add(new LinkedHashMap<String, String>(f));
		if ("user".equals(kind)) {
			String mark = String.valueOf(f.get("mark"));
			if (!devices.containsKey(mark)) {
				devices.put(mark, String.valueOf(devices.size() + 1));
			}
			return ok("已记录").put("app_user_id", devices.get(mark));
		}
		return ok("已记录");
	}

	// ---- plumbing ----

	private static JSONObject ok(Object message) throws JSONException {
		return new JSONObject().put("result", "1").put("message", message);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("result", "0").put("message", message);
	}

	/** A field sent empty or as the word null counts as not sent. */
	private static void parse(String encoded, Map<String, String> form) {
		if (encoded == null) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				if (!value.isEmpty() && !"null".equals(value)) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), value);
				}
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

}
