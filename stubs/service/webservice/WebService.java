package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the homework-solutions web service: a small HTTP server on loopback that computes
 * each answer the app asks for from a JSON data file (classes with subjects, books, tasks) and
 * serves the PNGs in the images folder beside it. The app reaches it through the JVM's proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the app's URLs stay as written.
 *
 * Run alone: java webservice.WebService [data.json [port]]
 */
public class WebService {

	public static final int PAGE_SIZE = 10;
	private static final String SITE = "http://schoolapp.example/";

	private final JSONObject data;
	private final File images;

	private WebService(File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		images = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
	}

	/** Starts serving dataFile on a loopback port (0: any free one). */
	public static HttpServer start(File dataFile, int port) throws IOException, JSONException {
		WebService service = new WebService(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/service/data.json"),
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getAddress().getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
		Map<String, String> query = parseQuery(uri.getRawQuery());
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			switch (name) {
				case "getclassandsubjects": body = bytes(classes()); break;
				case "getbooks": body = bytes(books(query.get("cid"), query.get("sid"))); break;
				case "getonebook": body = bytes(oneBook(query.get("bid"))); break;
				case "gettasks": body = bytes(tasks(query.get("bid"), Integer.parseInt(query.get("step")), query.get("f"))); break;
				case "getpageimage": body = image(taskImage(query.get("pid"), "page")); type = "image/png"; break;
				case "gettaskimage": body = image(taskImage(query.get("tid"), "task")); type = "image/png"; break;
				default: body = image(name); type = "image/png";
			}
		} catch (JSONException | RuntimeException e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** {"array":[{"MainClass":{"ID","Class"},"SubjectList":[{"ID","Subject"}]}]} */
	private JSONObject classes() throws JSONException {
		JSONArray array = new JSONArray();
		JSONArray classes = data.getJSONArray("classes");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject c = classes.getJSONObject(i);
			JSONObject mainClass = new JSONObject().put("ID", c.get("ID")).put("Class", c.get("Class"));
			array.put(new JSONObject().put("MainClass", mainClass).put("SubjectList", c.getJSONArray("Subjects")));
		}
		return new JSONObject().put("array", array);
	}

	/** {"books":[{"Id","Title","Comment","CoverUrl"}]} for one class and subject. */
	private JSONObject books(String classID, String subjectID) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray books = data.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			JSONObject b = books.getJSONObject(i);
			if (b.getString("ClassID").equals(classID) && b.getString("SubjectID").equals(subjectID))
				result.put(book(b));
		}
		return new JSONObject().put("books", result);
	}

	/** {"book":{"Id","Title","Comment","CoverUrl"}}, or null (404) for an unknown book. */
	private JSONObject oneBook(String bookID) throws JSONException {
		JSONArray books = data.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			if (books.getJSONObject(i).getString("Id").equals(bookID))
				return new JSONObject().put("book", book(books.getJSONObject(i)));
		}
		return null;
	}

	private JSONObject book(JSONObject b) throws JSONException {
		return new JSONObject().put("Id", b.get("Id")).put("Title", b.get("Title")).put("Comment", b.get("Comment"))
				.put("CoverUrl", SITE + "covers/" + b.getString("Cover"));
	}

	/**
	 * Page step (from 1) of the book's tasks whose name holds find, ignoring case:
	 * {"tasks":[{"ID","Name","Conc_sections","Img","Type","FullUrl"}],"isEnd":1 on the last page}.
	 */
	private JSONObject tasks(String bookID, int step, String find) throws JSONException {
		JSONArray page = new JSONArray();
		JSONArray tasks = data.getJSONArray("tasks");
		int found = 0;
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (!t.getString("BookID").equals(bookID))
				continue;
			if (find != null && !t.getString("Name").toLowerCase(Locale.ROOT).contains(find.toLowerCase(Locale.ROOT)))
				continue;
			if (found >= (step - 1) * PAGE_SIZE && found < step * PAGE_SIZE) {
				page.put(new JSONObject().put("ID", t.get("ID")).put("Name", t.get("Name"))
						.put("Conc_sections", t.get("Conc_sections")).put("Img", SITE + "images/" + t.getString("Img"))
						.put("Type", t.get("Type")).put("FullUrl", SITE + "reshebnik/" + bookID + "/" + t.get("ID") + "/"));
			}
			found++;
		}
		return new JSONObject().put("tasks", page).put("isEnd", found <= step * PAGE_SIZE ? 1 : 0);
	}

	/** The image file of the task with this ID and type, or null. */
	private String taskImage(String taskID, String type) throws JSONException {
		JSONArray tasks = data.getJSONArray("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (t.getString("ID").equals(taskID) && t.getString("Type").equals(type))
				return t.getString("Img");
		}
		return null;
	}

	private byte[] image(String fileName) throws IOException {
		File file = new File(images, fileName == null ? "" : fileName);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static byte[] bytes(JSONObject json) {
		return json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}
}
