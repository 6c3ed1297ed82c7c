// Stand-in for the app's HTTP API (the real server can't be had here): in-memory data, plain HTTP on 127.0.0.1.
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * A small working replacement of the app's HTTP API. Every endpoint lives under
 * {@code /Live/CreditBi/creditbi_api_admin/api/<name>} and takes a form-encoded or multipart body
 * (or a query string). Replies are JSON with a boolean {@code success} and a {@code msg}; a refused
 * request answers HTTP 400 with {@code success:false}, so both the ApiClient callbacks (which read
 * the body) and the Retrofit callbacks (which read the status) see it. Files that the server writes
 * or receives are served from {@code /Live/CreditBi/creditbi_api_admin/files/<name>}.
 * <p>
 * Start: {@code java -cp target/test-classes stub.api.ApiServer [port]} (default 4433), or
 * {@link #start(int)} inside a test.
 */
public class ApiServer implements HttpHandler {
    public static final String ROOT = "/Live/CreditBi/creditbi_api_admin/";
    static final int PAGE_SIZE = 10;
    static final String BACKUP_HEADER = "CreditBi backup 1";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Merchant {
        int id, reminder;
        String code, number, name = "", email = "", photo = "", pin = "", otp = "", token = "", device = "";
        LocalDateTime created = LocalDateTime.now(), updated = created;
    }

    static class Customer {
        int id, merchantId;
        String name, code, number, photo = "";
        LocalDateTime created = LocalDateTime.now(), updated = created;
    }

    static class Category {
        int id, merchantId; // merchantId 0: an admin category, shown to every merchant
        String name;
        LocalDateTime created = LocalDateTime.now();
    }

    static class Txn {
        int id, merchantId, customerId, categoryId;
        boolean credit; // true: a credit given, false: a payment received
        BigDecimal amount;
        LocalDate date;
        String description = "", categoryName = "", attachment = "";
        LocalDateTime created = LocalDateTime.now();
    }

    /** A refused request: answered with HTTP 400 and {success:false, msg}. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** One request's fields and uploaded files. */
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String s(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }
    }

    final HttpServer http;
    final File filesDir;
    final Random random = new Random();
    final Map<Integer, Merchant> merchants = new LinkedHashMap<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Txn> txns = new LinkedHashMap<>();
    int merchantSeq, customerSeq, categorySeq, txnSeq, fileSeq;

    ApiServer(int port) throws IOException {
        filesDir = Files.createTempDirectory("creditbi-api").toFile();
        for (String name : new String[]{"General", "Grocery", "Rent", "Salary"}) {
            Category c = new Category();
            c.id = ++categorySeq;
            c.name = name;
            categories.put(c.id, c);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one) and returns it running. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 4433);
        System.out.println("API stand-in at " + server.url(ROOT));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The OTP last issued for a mobile number (by login or resend_otp), or null. */
    public synchronized String lastOtp(String mobileNo) {
        Merchant m = merchantByNumber(mobileNo);
        return m == null ? null : m.otp;
    }

    /** The PIN stored for a mobile number ("" when none is set), or null. */
    public synchronized String pin(String mobileNo) {
        Merchant m = merchantByNumber(mobileNo);
        return m == null ? null : m.pin;
    }

    /** The merchant id for a mobile number, or -1 when no login created it yet. */
    public synchronized int merchantId(String mobileNo) {
        Merchant m = merchantByNumber(mobileNo);
        return m == null ? -1 : m.id;
    }

    Merchant merchantByNumber(String mobileNo) {
        for (Merchant m : merchants.values()) if (m.number.equals(mobileNo)) return m;
        return null;
    }

    String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(ROOT + "api/")) {
                Req req = parse(ex);
                int status = 200;
                Map<String, Object> reply;
                try {
                    reply = call(path.substring(ROOT.length() + 4), req);
                    if (reply == null) {
                        status = 404;
                        reply = obj("success", false, "msg", "Unknown request: " + path.substring(ROOT.length() + 4));
                    }
                } catch (Refusal r) {
                    status = 400;
                    reply = obj("success", false, "msg", r.getMessage());
                }
                send(ex, status, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(ROOT + "files/")) {
                String name = path.substring(ROOT.length() + 6);
                File f = new File(filesDir, name);
                if (name.contains("/") || name.startsWith(".") || !f.isFile()) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = name.endsWith(".txt") ? "text/plain; charset=utf-8"
                            : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                            : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(f.toPath()));
                }
            } else if (path.equals(ROOT + "about-us") || path.equals(ROOT + "help") || path.equals(ROOT + "privacy-policy")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(ROOT.length())).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json", json(obj("success", false, "msg", "Not found")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", json(obj("success", false, "msg", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static String page(String name) {
        String title = name.equals("about-us") ? "About us" : name.equals("help") ? "Help" : "Privacy policy";
        String text = name.equals("about-us") ? "CreditBi keeps a merchant's credit ledger: customers, credits given and payments received."
                : name.equals("help") ? "Add a customer from the home screen, then give a credit or accept a payment in the customer's ledger."
                : "The ledger data that you enter is kept on this server for your account only.";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** Reads the query string and a form-encoded or multipart body. */
    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) decodeForm(query, req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    static void decodeForm(String form, Req req) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // ApiClient escapes quotes before posting; take them back as typed.
            req.fields.put(name, value.replace("\\\"", "\"").replace("\\'", "'"));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) break;
            int headersEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = all.substring(start, headersEnd);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            byte[] content = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                if (fileName != null) {
                    req.fileNames.put(name, fileName);
                    req.files.put(name, content);
                } else {
                    req.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    Map<String, Object> call(String name, Req p) throws IOException {
        switch (name) {
            case "login": return login(p);
            case "resend_otp": return resendOtp(p);
            case "verify_otp": return verifyOtp(p);
            case "set_password": return setPassword(p);
            case "change_password": return changePassword(p);
            case "get_profile": return obj("success", true, "msg", "Profile", "data", merchantJson(merchant(p.s("user_id"))));
            case "edit_profile": return editProfile(p);
            case "set_reminder": return setReminder(p);
            case "logout": return logout(p);
            case "get_home": return home(p, "", null);
            case "search_customer": return home(p, p.s("keyword"), null);
            case "sort_get_home": return home(p, "", p.s("sort_type"));
            case "add_customer": return addCustomer(p);
            case "edit_customer": return editCustomer(p);
            case "delete_customer": return deleteCustomer(p);
            case "get_customer_statement": {
                Merchant m = merchant(p.s("merchant_id"));
                return statement(m, customer(m, p.s("customer_id")), "Statement");
            }
            case "accept_payment": return addTxn(p, false);
            case "add_credit": return addTxn(p, true);
            case "delete_transaction": return deleteTxn(p);
            case "get_merchant_statement": return merchantStatement(p, null, null);
            case "filter_merchant_statement": {
                LocalDate from = date(p.s("from"), "Please select the start date");
                LocalDate to = date(p.s("to"), "Please select the end date");
                if (from.isAfter(to)) throw new Refusal("The start date is after the end date");
                return merchantStatement(p, from, to);
            }
            case "get_categories": return getCategories(p);
            case "add_category": return addCategory(p);
            case "edit_category": return editCategory(p);
            case "delete_category": return deleteCategory(p);
            case "download_statement": return downloadStatement(p);
            case "monthly_statement": return monthlyStatement(p);
            case "mini_statement": return miniStatement(p);
            case "export_data": return exportData(p);
            case "import_data": return importData(p);
            default: return null;
        }
    }

    Map<String, Object> login(Req p) {
        String code = p.s("mobile_code"), number = p.s("mobile_no");
        if (number.isEmpty()) throw new Refusal("Please enter your mobile number");
        Merchant m = null;
        for (Merchant each : merchants.values()) if (each.code.equals(code) && each.number.equals(number)) m = each;
        if (m == null) {
            m = new Merchant();
            m.id = ++merchantSeq;
            m.code = code;
            m.number = number;
            merchants.put(m.id, m);
        }
        m.otp = newOtp();
        return obj("success", true, "msg", "OTP sent to " + code + " " + number, "data", merchantJson(m));
    }

    Map<String, Object> resendOtp(Req p) {
        Merchant m = merchant(p.s("user_id"));
        m.otp = newOtp();
        return obj("success", true, "msg", "OTP sent again", "data", merchantJson(m));
    }

    Map<String, Object> verifyOtp(Req p) {
        Merchant m = merchant(p.s("user_id"));
        if (p.s("otp").isEmpty() || !p.s("otp").equals(m.otp)) throw new Refusal("Invalid OTP");
        String newPin = p.s("new_password");
        if (!newPin.isEmpty()) m.pin = newPin;
        if (!p.s("token").isEmpty()) m.token = p.s("token");
        m.device = p.s("device");
        return obj("success", true, "msg", newPin.isEmpty() ? "OTP verified" : "Password changed", "data", merchantJson(m));
    }

    Map<String, Object> setPassword(Req p) {
        Merchant m = merchant(p.s("user_id"));
        if (p.s("password").isEmpty()) throw new Refusal("Please enter a password");
        m.pin = p.s("password");
        m.updated = LocalDateTime.now();
        return obj("success", true, "msg", "Password set", "data", merchantJson(m));
    }

    Map<String, Object> changePassword(Req p) {
        Merchant m = merchant(p.s("user_id"));
        if (m.pin.isEmpty() || !m.pin.equals(p.s("current_password"))) throw new Refusal("Wrong current password");
        return obj("success", true, "msg", "Confirm the new password with your OTP");
    }

    Map<String, Object> editProfile(Req p) throws IOException {
        Merchant m = merchant(p.s("user_id"));
        if (p.s("name").isEmpty()) throw new Refusal("Please enter your name");
        m.name = p.s("name");
        m.email = p.s("email");
        String photo = saveUpload(p, "profile");
        if (photo != null) m.photo = photo;
        m.updated = LocalDateTime.now();
        return obj("success", true, "msg", "Profile saved", "data", merchantJson(m));
    }

    Map<String, Object> setReminder(Req p) {
        Merchant m = merchant(p.s("user_id"));
        m.reminder = "1".equals(p.s("reminder_status")) ? 1 : 0;
        return obj("success", true, "msg", m.reminder == 1 ? "Reminders on" : "Reminders off");
    }

    Map<String, Object> logout(Req p) {
        Merchant m = merchant(p.s("user_id"));
        m.token = "";
        return obj("success", true, "msg", "Signed out");
    }

    Map<String, Object> addCustomer(Req p) {
        Merchant m = merchant(p.s("merchant_id"));
        if (p.s("name").isEmpty()) throw new Refusal("Please enter the customer's name");
        if (p.s("mobile_no").isEmpty()) throw new Refusal("Please enter the customer's mobile number");
        Customer c = new Customer();
        c.id = ++customerSeq;
        c.merchantId = m.id;
        c.name = p.s("name");
        c.code = p.s("mobile_code");
        c.number = p.s("mobile_no");
        customers.put(c.id, c);
        return obj("success", true, "msg", "Customer added", "data", customerJson(c));
    }

    Map<String, Object> editCustomer(Req p) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        Customer c = customer(m, p.s("customer_id"));
        if (p.s("name").isEmpty()) throw new Refusal("Please enter the customer's name");
        if (p.s("mobile_no").isEmpty()) throw new Refusal("Please enter the customer's mobile number");
        c.name = p.s("name");
        c.code = p.s("mobile_code");
        c.number = p.s("mobile_no");
        String photo = saveUpload(p, "customer");
        if (photo != null) c.photo = photo;
        c.updated = LocalDateTime.now();
        return obj("success", true, "msg", "Customer saved", "data", customerJson(c));
    }

    Map<String, Object> deleteCustomer(Req p) {
        Merchant m = merchant(p.s("merchant_id"));
        Customer c = customer(m, p.s("customer_id"));
        customers.remove(c.id);
        txns.values().removeIf(t -> t.customerId == c.id);
        return obj("success", true, "msg", "Customer deleted");
    }

    Map<String, Object> addTxn(Req p, boolean credit) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        Customer c = customer(m, p.s("customer_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.s("amount").replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Refusal("Please enter the amount");
        }
        if (amount.signum() <= 0) throw new Refusal("Please enter an amount above 0");
        if (!credit && !p.s("password").isEmpty() && !p.s("password").equals(m.pin)) throw new Refusal("Wrong password");
        Txn t = new Txn();
        t.merchantId = m.id;
        t.customerId = c.id;
        t.credit = credit;
        t.amount = amount;
        t.date = p.s("date").isEmpty() ? LocalDate.now() : date(p.s("date"), "");
        t.description = p.s("description");
        Category category = credit ? categories.get(toInt(p.s("category_id"))) : null;
        if (category != null && (category.merchantId == 0 || category.merchantId == m.id)) {
            t.categoryId = category.id;
            t.categoryName = category.name;
        }
        String attachment = saveUpload(p, "attachment");
        if (attachment != null) t.attachment = attachment;
        t.id = ++txnSeq;
        txns.put(t.id, t);
        return statement(m, c, credit ? "Credit added" : "Payment accepted");
    }

    Map<String, Object> deleteTxn(Req p) {
        Merchant m = merchant(p.s("merchant_id"));
        Txn t = txns.get(toInt(p.s("transaction_id")));
        if (t == null || t.merchantId != m.id) throw new Refusal("Transaction not found");
        txns.remove(t.id);
        return obj("success", true, "msg", "Transaction deleted");
    }

    Map<String, Object> getCategories(Req p) {
        List<Object> list = categoriesOf(merchant(p.s("merchant_id")));
        return obj("success", true, "msg", list.size() + " categories", "data", list);
    }

    /** The categories that a merchant sees: the admin ones and its own. */
    List<Object> categoriesOf(Merchant m) {
        List<Object> list = new ArrayList<>();
        for (Category c : categories.values()) if (c.merchantId == 0 || c.merchantId == m.id) list.add(categoryJson(c));
        return list;
    }

    Map<String, Object> addCategory(Req p) {
        Merchant m = merchant(p.s("merchant_id"));
        if (p.s("category_name").isEmpty()) throw new Refusal("Please enter the category name");
        Category c = new Category();
        c.id = ++categorySeq;
        c.merchantId = m.id;
        c.name = p.s("category_name");
        categories.put(c.id, c);
        return obj("success", true, "msg", "Category added", "data", categoryJson(c));
    }

    Map<String, Object> editCategory(Req p) {
        Category c = ownCategory(p);
        if (p.s("category_name").isEmpty()) throw new Refusal("Please enter the category name");
        c.name = p.s("category_name");
        return obj("success", true, "msg", "Category saved", "data", categoryJson(c));
    }

    Map<String, Object> deleteCategory(Req p) {
        Category c = ownCategory(p);
        categories.remove(c.id);
        return obj("success", true, "msg", "Category deleted");
    }

    Category ownCategory(Req p) {
        Merchant m = merchant(p.s("merchant_id"));
        Category c = categories.get(toInt(p.s("category_id")));
        if (c != null && c.merchantId == 0) throw new Refusal("Admin categories can't be changed");
        if (c == null || c.merchantId != m.id) throw new Refusal("Category not found");
        return c;
    }

    // ---------------------------------------------------------------- lists and statements

    /** get_home, search_customer and sort_get_home: the merchant's customers grouped by the date of their last activity. */
    Map<String, Object> home(Req p, String keyword, String sort) {
        Merchant m = merchant(p.s("merchant_id"));
        List<Customer> list = new ArrayList<>();
        String key = keyword.toLowerCase(Locale.ROOT);
        for (Customer c : customers.values()) {
            if (c.merchantId == m.id && (c.name.toLowerCase(Locale.ROOT).contains(key) || c.number.contains(key))) list.add(c);
        }
        Comparator<Customer> latest = Comparator.comparing(this::lastActivity).reversed();
        if (sort == null || sort.equals("latest")) list.sort(latest);
        else if (sort.equals("name_asc")) list.sort(Comparator.comparing(c -> c.name.toLowerCase(Locale.ROOT)));
        else if (sort.equals("name_desc")) list.sort(Comparator.comparing((Customer c) -> c.name.toLowerCase(Locale.ROOT)).reversed());
        else if (sort.equals("price_hl")) list.sort(Comparator.comparing((Customer c) -> net(totals(c.id))).reversed());
        else if (sort.equals("price_lh")) list.sort(Comparator.comparing((Customer c) -> net(totals(c.id))));
        else throw new Refusal("Unknown sort type: " + sort);
        // Consecutive customers with the same date share a group, so each sort keeps its order.
        List<Object> groups = new ArrayList<>();
        String lastDay = null;
        List<Object> rows = null;
        for (Customer c : list) {
            String day = DAY.format(lastActivity(c));
            if (!day.equals(lastDay)) {
                rows = new ArrayList<>();
                groups.add(obj("date", day, "transaction", rows));
                lastDay = day;
            }
            rows.add(customerRow(c));
        }
        String msg = list.isEmpty() ? (keyword.isEmpty() ? "No customers yet" : "No customer matches") : list.size() + " customers";
        return obj("success", true, "msg", msg, "data", groups);
    }

    Map<String, Object> customerRow(Customer c) {
        BigDecimal[] t = totals(c.id);
        Txn last = null;
        for (Txn each : txns.values()) if (each.customerId == c.id && (last == null || !each.created.isBefore(last.created))) last = each;
        LocalDateTime activity = lastActivity(c);
        Map<String, Object> row = obj("id", c.id, "merchant_id", c.merchantId, "customer_id", c.id,
                "credit", last != null && last.credit ? money(last.amount) : "0",
                "paid", last != null && !last.credit ? money(last.amount) : "0",
                "description", last == null ? "" : last.description,
                "created_at", STAMP.format(c.created), "updated_at", STAMP.format(activity),
                "customer_name", c.name, "photo", c.photo, "time", TIME.format(activity));
        row.putAll(summary(t));
        return row;
    }

    LocalDateTime lastActivity(Customer c) {
        LocalDateTime at = c.updated;
        for (Txn t : txns.values()) if (t.customerId == c.id && t.created.isAfter(at)) at = t.created;
        return at;
    }

    /** One customer's ledger (StatementResponse): the summary, the entries grouped by date (oldest first) and the categories. */
    Map<String, Object> statement(Merchant m, Customer c, String msg) {
        Map<Integer, BigDecimal> running = runningBalances(m);
        List<Txn> list = txnsOf(m, c.id, null, null);
        list.sort(CHRONOLOGICAL);
        List<Object> groups = new ArrayList<>();
        String lastDay = null;
        List<Object> rows = null;
        for (Txn t : list) {
            String day = DAY.format(t.date);
            if (!day.equals(lastDay)) {
                rows = new ArrayList<>();
                groups.add(obj("date", day, "transaction", rows));
                lastDay = day;
            }
            rows.add(txnJson(t, running.get(t.id), false));
        }
        return obj("success", true, "msg", msg, "customer", customerJson(c), "statement", summary(totals(c.id)),
                "data", groups, "categories", categoriesOf(m));
    }

    /** get_merchant_statement and filter_merchant_statement: all entries newest first, a page at a time from offset next_id. */
    Map<String, Object> merchantStatement(Req p, LocalDate from, LocalDate to) {
        Merchant m = merchant(p.s("merchant_id"));
        int offset = Math.max(0, toInt(p.s("next_id")));
        List<Txn> list = txnsOf(m, 0, from, to);
        list.sort(CHRONOLOGICAL.reversed());
        if (offset > 0 && offset >= list.size()) throw new Refusal("No more records");
        Map<Integer, BigDecimal> running = runningBalances(m);
        List<Object> rows = new ArrayList<>();
        for (Txn t : list.subList(offset, Math.min(list.size(), offset + PAGE_SIZE))) rows.add(txnJson(t, running.get(t.id), true));
        BigDecimal credit = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        int countCredit = 0, countPaid = 0;
        java.util.Set<Integer> people = new java.util.HashSet<>();
        for (Txn t : list) {
            if (t.credit) {
                credit = credit.add(t.amount);
                countCredit++;
            } else {
                paid = paid.add(t.amount);
                countPaid++;
            }
            people.add(t.customerId);
        }
        int customerCount = 0;
        for (Customer c : customers.values()) if (c.merchantId == m.id) customerCount++;
        Map<String, Object> reply = obj("success", true, "msg", list.isEmpty() ? "No entries" : list.size() + " entries",
                "records", rows.size(), "data", rows, "reminder_status", "" + m.reminder,
                "customers", "" + (from == null ? customerCount : people.size()),
                "count_paid", "" + countPaid, "count_credit", "" + countCredit);
        reply.putAll(summary(new BigDecimal[]{credit, paid}));
        reply.put("next_arr", List.of(obj("total", list.size(), "next_id", offset + PAGE_SIZE)));
        return reply;
    }

    static final Comparator<Txn> CHRONOLOGICAL = Comparator.comparing((Txn t) -> t.date)
            .thenComparing(t -> t.created).thenComparingInt(t -> t.id);

    List<Txn> txnsOf(Merchant m, int customerId, LocalDate from, LocalDate to) {
        List<Txn> list = new ArrayList<>();
        for (Txn t : txns.values()) {
            if (t.merchantId != m.id || (customerId != 0 && t.customerId != customerId)) continue;
            if (from != null && (t.date.isBefore(from) || t.date.isAfter(to))) continue;
            list.add(t);
        }
        return list;
    }

    /** Each entry's customer balance after it (credits less payments), in date order. */
    Map<Integer, BigDecimal> runningBalances(Merchant m) {
        List<Txn> list = txnsOf(m, 0, null, null);
        list.sort(CHRONOLOGICAL);
        Map<Integer, BigDecimal> byCustomer = new HashMap<>(), after = new HashMap<>();
        for (Txn t : list) {
            BigDecimal b = byCustomer.getOrDefault(t.customerId, BigDecimal.ZERO);
            b = t.credit ? b.add(t.amount) : b.subtract(t.amount);
            byCustomer.put(t.customerId, b);
            after.put(t.id, b);
        }
        return after;
    }

    /** {total credit, total paid} of one customer. */
    BigDecimal[] totals(int customerId) {
        BigDecimal credit = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (Txn t : txns.values()) {
            if (t.customerId != customerId) continue;
            if (t.credit) credit = credit.add(t.amount);
            else paid = paid.add(t.amount);
        }
        return new BigDecimal[]{credit, paid};
    }

    static BigDecimal net(BigDecimal[] totals) {
        return totals[0].subtract(totals[1]);
    }

    /** "Due" while credits exceed payments (the customer owes), else "Advance"; the balance is shown unsigned. */
    static String label(BigDecimal net) {
        return net.signum() > 0 ? "Due" : "Advance";
    }

    static Map<String, Object> summary(BigDecimal[] totals) {
        BigDecimal net = net(totals);
        return obj("total_credit", money(totals[0]), "total_paid", money(totals[1]), "net_balance", money(net.abs()), "label", label(net));
    }

    Map<String, Object> txnJson(Txn t, BigDecimal balance, boolean wholeBalance) {
        Customer c = customers.get(t.customerId);
        BigDecimal[] tot = totals(t.customerId);
        return obj("id", t.id, "merchant_id", t.merchantId, "customer_id", t.customerId, "category_id", t.categoryId,
                "credit", t.credit ? money(t.amount) : "0", "paid", t.credit ? "0" : money(t.amount),
                "description", t.description, "photo", c.photo, "attachment", t.attachment,
                "created_at", STAMP.format(t.created), "updated_at", STAMP.format(t.created),
                "customer_name", c.name, "total_credit", money(tot[0]), "total_paid", money(tot[1]),
                "transaction_type", t.credit ? "credit" : "paid",
                // the merchant statement's model reads net_balance as an Integer
                "net_balance", wholeBalance ? (Object) balance.abs().setScale(0, java.math.RoundingMode.HALF_UP).intValue() : money(balance.abs()),
                "label", label(balance), "time", TIME.format(t.created), "date", DAY.format(t.date),
                "category_name", t.categoryName);
    }

    Map<String, Object> merchantJson(Merchant m) {
        return obj("id", m.id, "name", m.name, "email", m.email, "mobile_code", m.code, "mobile_no", m.number,
                "photo", m.photo, "otp", m.otp, "type", "merchant", "status", 1, "reminder_status", m.reminder,
                "set_profile", m.name.isEmpty() ? 0 : 1, "set_password", m.pin.isEmpty() ? 0 : 1,
                "created_at", STAMP.format(m.created), "updated_at", STAMP.format(m.updated));
    }

    static Map<String, Object> customerJson(Customer c) {
        return obj("id", c.id, "parent_user_id", c.merchantId, "name", c.name, "email", "", "mobile_code", c.code,
                "mobile_no", c.number, "photo", c.photo, "type", "customer", "status", 1,
                "created_at", STAMP.format(c.created), "updated_at", STAMP.format(c.updated));
    }

    static Map<String, Object> categoryJson(Category c) {
        return obj("id", c.id, "name", c.name, "status", 1, "created_at", STAMP.format(c.created),
                "type", c.merchantId == 0 ? "admin" : "merchant");
    }

    // ---------------------------------------------------------------- files

    Map<String, Object> downloadStatement(Req p) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        LocalDate from = date(p.s("start_date"), "Please select the start date");
        LocalDate to = date(p.s("end_date"), "Please select the end date");
        if (from.isAfter(to)) throw new Refusal("The start date is after the end date");
        String url = statementFile("statement", m, null, "Statement " + DAY.format(from) + " - " + DAY.format(to), txnsOf(m, 0, from, to));
        return obj("success", true, "msg", "Statement ready", "data", url);
    }

    Map<String, Object> monthlyStatement(Req p) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        Customer c = customer(m, p.s("customer_id"));
        Month month = null;
        for (Month each : Month.values()) {
            if (each.getDisplayName(TextStyle.FULL, Locale.ENGLISH).equalsIgnoreCase(p.s("month_name"))
                    || each.getDisplayName(TextStyle.FULL, Locale.getDefault()).equalsIgnoreCase(p.s("month_name"))
                    || String.valueOf(each.getValue()).equals(p.s("month_name"))) month = each;
        }
        int year = toInt(p.s("year"));
        if (month == null || year <= 0) throw new Refusal("Please choose the month and year");
        LocalDate from = LocalDate.of(year, month, 1);
        String title = "Monthly statement " + month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + year;
        String url = statementFile("monthly", m, c, title, txnsOf(m, c.id, from, from.plusMonths(1).minusDays(1)));
        return obj("success", true, "msg", "Statement ready", "data", url);
    }

    Map<String, Object> miniStatement(Req p) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        Customer c = customer(m, p.s("customer_id"));
        List<Txn> list = txnsOf(m, c.id, null, null);
        list.sort(CHRONOLOGICAL);
        list = list.subList(Math.max(0, list.size() - PAGE_SIZE), list.size());
        String url = statementFile("mini", m, c, "Mini statement (last " + PAGE_SIZE + " entries)", list);
        return obj("success", true, "msg", "Statement ready", "data", url);
    }

    /** Writes a plain text statement of the given entries and returns its URL. */
    String statementFile(String kind, Merchant m, Customer c, String title, List<Txn> list) throws IOException {
        list.sort(CHRONOLOGICAL);
        Map<Integer, BigDecimal> running = runningBalances(m);
        StringBuilder out = new StringBuilder(title).append('\n');
        out.append("Merchant: ").append(m.name).append(" (").append(m.code).append(' ').append(m.number).append(")\n");
        if (c != null) out.append("Customer: ").append(c.name).append(" (").append(c.code).append(' ').append(c.number).append(")\n");
        out.append('\n').append(String.format("%-12s %-9s %-20s %-7s %12s %12s  %s%n", "Date", "Time", "Customer", "Type", "Amount", "Balance", "Note"));
        BigDecimal credit = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (Txn t : list) {
            BigDecimal b = running.get(t.id);
            out.append(String.format("%-12s %-9s %-20s %-7s %12s %12s  %s%n", DAY.format(t.date), TIME.format(t.created),
                    customers.get(t.customerId).name, t.credit ? "Credit" : "Payment", money(t.amount),
                    money(b.abs()) + " " + label(b), t.description));
            if (t.credit) credit = credit.add(t.amount);
            else paid = paid.add(t.amount);
        }
        if (list.isEmpty()) out.append("No entries\n");
        BigDecimal net = credit.subtract(paid);
        out.append("\nTotal credit: ").append(money(credit)).append("\nTotal paid: ").append(money(paid))
                .append("\nNet balance: ").append(money(net.abs())).append(' ').append(label(net)).append('\n');
        return writeFile(kind + "_" + m.id + ".txt", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Saves the first uploaded file of a request and returns its URL, or null when none came. */
    String saveUpload(Req p, String kind) throws IOException {
        for (Map.Entry<String, byte[]> file : p.files.entrySet()) {
            if (file.getValue().length == 0) continue;
            String original = p.fileNames.get(file.getKey());
            int dot = original.lastIndexOf('.');
            String ext = dot >= 0 ? original.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : ".jpg";
            return writeFile(kind + ext, file.getValue());
        }
        return null;
    }

    String writeFile(String name, byte[] content) throws IOException {
        String unique = (++fileSeq) + "_" + name;
        Files.write(new File(filesDir, unique).toPath(), content);
        return url(ROOT + "files/" + unique);
    }

    /** export_data: the merchant's profile, categories, customers and entries as tab-separated lines. */
    Map<String, Object> exportData(Req p) throws IOException {
        Merchant m = merchant(p.s("merchant_id"));
        StringBuilder out = new StringBuilder(BACKUP_HEADER).append('\n');
        line(out, "merchant", m.code, m.number, m.name, m.email, m.photo, "" + m.reminder);
        for (Category c : categories.values()) {
            if (c.merchantId == m.id) line(out, "category", "" + c.id, c.name, STAMP.format(c.created));
        }
        for (Customer c : customers.values()) {
            if (c.merchantId == m.id) line(out, "customer", "" + c.id, c.name, c.code, c.number, c.photo, STAMP.format(c.created));
        }
        List<Txn> list = txnsOf(m, 0, null, null);
        list.sort(CHRONOLOGICAL);
        for (Txn t : list) {
            line(out, "entry", "" + t.customerId, t.credit ? "credit" : "paid", t.amount.toPlainString(), t.date.toString(),
                    STAMP.format(t.created), "" + t.categoryId, t.categoryName, t.description, t.attachment);
        }
        String url = writeFile("backup_" + m.id + ".txt", out.toString().getBytes(StandardCharsets.UTF_8));
        return obj("success", true, "msg", "Backup ready", "data", url);
    }

    static void line(StringBuilder out, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) out.append('\t');
            out.append(fields[i].replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
        }
        out.append('\n');
    }

    static String unescape(String field) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < field.length(); i++) {
            char ch = field.charAt(i);
            if (ch == '\\' && i + 1 < field.length()) {
                char next = field.charAt(++i);
                out.append(next == 't' ? '\t' : next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** import_data: replaces the merchant's categories, customers and entries with what export_data wrote. */
    Map<String, Object> importData(Req p) {
        byte[] file = p.files.get("backup_file");
        if (file == null || file.length == 0) throw new Refusal("Please choose a backup file");
        String[] lines = new String(file, StandardCharsets.UTF_8).split("\r?\n");
        if (!lines[0].trim().equals(BACKUP_HEADER)) throw new Refusal("This is not a CreditBi backup");
        List<String[]> records = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isEmpty()) continue;
            String[] f = lines[i].split("\t", -1);
            for (int j = 0; j < f.length; j++) f[j] = unescape(f[j]);
            records.add(f);
        }
        if (records.isEmpty() || !records.get(0)[0].equals("merchant") || records.get(0).length < 7) {
            throw new Refusal("The backup names no merchant");
        }
        String[] mf = records.get(0);
        Merchant m = null;
        for (Merchant each : merchants.values()) if (each.code.equals(mf[1]) && each.number.equals(mf[2])) m = each;
        if (m == null) throw new Refusal("No account for " + mf[1] + " " + mf[2] + ": log in first");
        final int merchantId = m.id;
        try {
            Map<Integer, Category> newCategories = new LinkedHashMap<>();
            Map<Integer, Customer> newCustomers = new LinkedHashMap<>();
            List<Txn> newTxns = new ArrayList<>();
            Map<String, Integer> categoryIds = new HashMap<>(), customerIds = new HashMap<>();
            int categoryNext = categorySeq, customerNext = customerSeq;
            for (String[] f : records.subList(1, records.size())) {
                if (f[0].equals("category")) {
                    Category c = new Category();
                    c.id = ++categoryNext;
                    c.merchantId = merchantId;
                    c.name = f[2];
                    c.created = LocalDateTime.parse(f[3], STAMP);
                    categoryIds.put(f[1], c.id);
                    newCategories.put(c.id, c);
                } else if (f[0].equals("customer")) {
                    Customer c = new Customer();
                    c.id = ++customerNext;
                    c.merchantId = merchantId;
                    c.name = f[2];
                    c.code = f[3];
                    c.number = f[4];
                    c.photo = f[5];
                    c.created = c.updated = LocalDateTime.parse(f[6], STAMP);
                    customerIds.put(f[1], c.id);
                    newCustomers.put(c.id, c);
                } else if (f[0].equals("entry")) {
                    Txn t = new Txn();
                    t.merchantId = merchantId;
                    Integer customerId = customerIds.get(f[1]);
                    if (customerId == null) throw new Refusal("An entry names an unknown customer");
                    t.customerId = customerId;
                    t.credit = f[2].equals("credit");
                    t.amount = new BigDecimal(f[3]);
                    t.date = LocalDate.parse(f[4]);
                    t.created = LocalDateTime.parse(f[5], STAMP);
                    Integer categoryId = categoryIds.get(f[6]);
                    t.categoryId = categoryId != null ? categoryId : categories.containsKey(toInt(f[6])) ? toInt(f[6]) : 0;
                    t.categoryName = f[7];
                    t.description = f[8];
                    t.attachment = f[9];
                    newTxns.add(t);
                } else {
                    throw new Refusal("Unknown line in the backup: " + f[0]);
                }
            }
            m.name = mf[3];
            m.email = mf[4];
            m.photo = mf[5];
            m.reminder = toInt(mf[6]) == 1 ? 1 : 0;
            categories.values().removeIf(c -> c.merchantId == merchantId);
            customers.values().removeIf(c -> c.merchantId == merchantId);
            txns.values().removeIf(t -> t.merchantId == merchantId);
            categories.putAll(newCategories);
            customers.putAll(newCustomers);
            categorySeq = categoryNext;
            customerSeq = customerNext;
            for (Txn t : newTxns) {
                t.id = ++txnSeq;
                txns.put(t.id, t);
            }
            return obj("success", true, "msg", "Backup restored: " + newCustomers.size() + " customers, " + newTxns.size() + " entries");
        } catch (RuntimeException e) {
            if (e instanceof Refusal) throw e;
            throw new Refusal("The backup file is damaged");
        }
    }

    // ---------------------------------------------------------------- helpers

    Merchant merchant(String id) {
        Merchant m = merchants.get(toInt(id));
        if (m == null) throw new Refusal("User not found");
        return m;
    }

    Customer customer(Merchant m, String id) {
        Customer c = customers.get(toInt(id));
        if (c == null || c.merchantId != m.id) throw new Refusal("Customer not found");
        return c;
    }

    String newOtp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Reads the app's date forms: dd-MM-yyyy (ledger), yyyy-MM-dd (download) and dd MMM yyyy (filter). */
    static LocalDate date(String s, String whenEmpty) {
        if (s.isEmpty()) throw new Refusal(whenEmpty);
        for (DateTimeFormatter f : new DateTimeFormatter[]{DateTimeFormatter.ofPattern("dd-MM-yyyy"), DateTimeFormatter.ISO_LOCAL_DATE,
                DAY, DateTimeFormatter.ofPattern("dd MMM yyyy")}) {
            try {
                return LocalDate.parse(s, f);
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        throw new Refusal("Unreadable date: " + s);
    }

    static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString();
    }

    static void writeJson(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                writeJson(out, e.getKey().toString());
                out.append(':');
                writeJson(out, e.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (i > 0) out.append(',');
                writeJson(out, ((List<?>) value).get(i));
            }
            out.append(']');
        } else {
            out.append('"');
            for (char ch : value.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') out.append('\\').append(ch);
                else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
                else out.append(ch);
            }
            out.append('"');
        }
    }
}
