// 替代品：应用的题库服务器（在这里无法访问），只有应用调用的接口，数据保存在内存中。
// 登录注册是普通的替代：手机号第一次登录即注册。运行：java stubs/server/stubserver/QuestionBankServer.java 端口
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class QuestionBankServer {
  private final HttpServer server;
  // 上传的文件：app/userId/fileName -> 内容
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  // 用户：app/phone -> {密码, userId}
  private final Map<String, String[]> users = new ConcurrentHashMap<>();
  private final AtomicLong nextUserId = new AtomicLong(10000);
  // 意见反馈：app -> JSON；订单：app/userId -> JSON
  private final Map<String, List<String>> feedback = new ConcurrentHashMap<>();
  private final Map<String, List<String>> orders = new ConcurrentHashMap<>();

  private QuestionBankServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static QuestionBankServer start(int port) throws IOException {
    return new QuestionBankServer(port);
  }

  public static void main(String[] args) throws IOException {
    QuestionBankServer s = start(Integer.parseInt(args[0]));
    System.out.println("题库服务器替代品： http://127.0.0.1:" + s.port() + "/");
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    byte[] body = ex.getRequestBody().readAllBytes();
    Map<String, String> p = params(ex.getRequestURI().getRawQuery());
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
      p.putAll(params(new String(body, StandardCharsets.UTF_8)));
    }
    String app = p.get("app");
    String user = app + "/" + p.get("userId");
    switch (ex.getRequestURI().getPath()) {
      case "/user/uploadDbFile":
        files.put(user + "/" + p.get("fileName"), filePart(body, type));
        reply(ex, ok("null"));
        return;
      case "/user/dbFile":
        byte[] file = files.get(user + "/" + p.get("fileName"));
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        if (file != null) {
          ex.getResponseBody().write(file);
        }
        ex.close();
        return;
      case "/user/login":
        String[] known = users.computeIfAbsent(app + "/" + p.get("phone"),
            k -> new String[] {p.get("password"), String.valueOf(nextUserId.incrementAndGet())});
        reply(ex, !known[0].equals(p.get("password")) ? "{\"code\":1,\"msg\":\"密码错误\"}"
            : ok(String.format("{\"userId\":%s,\"phone\":%s,\"token\":%s,\"vip\":false,\"vipDueDate\":\"\"}",
                quote(known[1]), quote(p.get("phone")), quote(UUID.randomUUID().toString()))));
        return;
      case "/app/common":
        reply(ex, ok(Files.readString(Path.of("stubs/server/common.json"))));
        return;
      case "/app/feedback":
        if ("POST".equals(ex.getRequestMethod())) {
          feedback.computeIfAbsent(app, k -> new ArrayList<>()).add(
              String.format("{\"userId\":%s,\"content\":%s}", quote(p.get("userId")), quote(p.get("content"))));
        }
        reply(ex, ok(String.valueOf(feedback.getOrDefault(app, List.of()))));
        return;
      case "/user/orders":
        if ("POST".equals(ex.getRequestMethod())) {
          orders.computeIfAbsent(user, k -> new ArrayList<>()).add(String.format("{\"name\":%s,\"price\":%s,\"time\":%s}",
              quote(p.get("name")), quote(p.get("price")), quote(p.get("time"))));
        }
        reply(ex, ok(String.valueOf(orders.getOrDefault(user, List.of()))));
        return;
      default:
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }
  }

  private static String ok(String data) {
    return "{\"code\":0,\"msg\":\"成功\",\"data\":" + data + "}";
  }

  private static void reply(HttpExchange ex, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static Map<String, String> params(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw != null && !raw.isEmpty()) {
      for (String pair : raw.split("&")) {
        int i = pair.indexOf('=');
        map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  // multipart/form-data 里名为 file、带文件名的那一部分的内容
  private static byte[] filePart(byte[] body, String type) {
    byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
    int header = indexOf(body, "form-data; name=\"file\"; filename=".getBytes(StandardCharsets.ISO_8859_1), 0);
    int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), header) + 4;
    return java.util.Arrays.copyOfRange(body, start, indexOf(body, boundary, start));
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    throw new IllegalArgumentException("multipart body without its part");
  }

  private static String quote(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char c : String.valueOf(s).toCharArray()) {
      if (c == '"' || c == '\\') {
        b.append('\\').append(c);
      } else if (c < 0x20) {
        b.append(String.format("\\u%04x", (int) c));
      } else {
        b.append(c);
      }
    }
    return b.append('"').toString();
  }
}
