/*
 * SQL Server stand-in for tests and for a local start of the app. It is NOT SQL Server.
 *
 * It listens on 127.0.0.1, speaks the part of TDS 7.1 that the jTDS 1.3.1 driver uses with
 * jdbc:jtds:sqlserver://127.0.0.1:<port>/BD_MATTINE;prepareSQL=0 (login, SQL batches,
 * attention) and runs every statement for real on an in-memory H2 database in MSSQLServer
 * mode, loaded from /stubs/BD_MATTINE.sql. Results go back as COLMETADATA/ROW/DONE tokens,
 * update counts as DONE counts and failures as ERROR tokens, so the driver raises the same
 * SQLExceptions as with a real server.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SqlServerStandIn implements AutoCloseable {

    /** Database name the app connects to; its three-part prefix is dropped before H2 sees it. */
    public static final String DATABASE = "BD_MATTINE";

    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final String H2_OPTIONS =
            ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    private final ServerSocket server;
    private final String h2Url;
    private final Connection keeper; // keeps the in-memory database alive while this instance lives
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    private SqlServerStandIn(int port) throws IOException, SQLException {
        h2Url = "jdbc:h2:mem:" + DATABASE + "_" + INSTANCES.incrementAndGet() + H2_OPTIONS;
        keeper = h2Connect(h2Url);
        try (InputStream in = SqlServerStandIn.class.getResourceAsStream("/stubs/BD_MATTINE.sql")) {
            if (in == null) throw new IOException("/stubs/BD_MATTINE.sql is not on the classpath");
            try (Reader script = new InputStreamReader(in, UTF_8)) {
                org.h2.tools.RunScript.execute(keeper, script);
            }
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port));
        } catch (IOException | SQLException e) {
            keeper.close(); // drops the half-made database
            throw e;
        }
        Thread acceptor = new Thread(this::acceptLoop, "sqlserver-stand-in-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts a stand-in with a fresh database on the port (0 = any free port); it is listening on return. */
    public static SqlServerStandIn start(int port) {
        try {
            return new SqlServerStandIn(port);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("SQL Server stand-in could not start on port " + port, e);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A new H2 connection to this instance's database (schema dbo), to look at what the app stored. */
    public Connection h2() {
        try {
            return h2Connect(h2Url + ";SCHEMA=dbo");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens H2 through its driver class rather than DriverManager, so it also works in class-loader sandboxes. */
    private static Connection h2Connect(String url) throws SQLException {
        return org.h2.Driver.load().connect(url, new Properties());
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        try {
            keeper.close();
        } catch (SQLException ignored) {
        }
    }

    public static void main(String[] args) throws InterruptedException {
        SqlServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 1433);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::close));
        System.out.println(standIn.getPort());
        new CountDownLatch(1).await();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                Thread t = new Thread(() -> {
                    try (Session session = new Session(socket)) {
                        session.run();
                    } catch (IOException | SQLException e) {
                        // the client went away or the stand-in is closing
                    } finally {
                        clients.remove(socket);
                    }
                }, "sqlserver-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (closed || server.isClosed()) return;
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ TDS constants

    private static final int PKT_SQL_BATCH = 0x01, PKT_RPC = 0x03, PKT_REPLY = 0x04,
            PKT_ATTENTION = 0x06, PKT_LOGIN7 = 0x10, PKT_PRELOGIN = 0x12;
    private static final int TOK_COLMETADATA = 0x81, TOK_ERROR = 0xAA, TOK_LOGINACK = 0xAD,
            TOK_ROW = 0xD1, TOK_ENVCHANGE = 0xE3, TOK_DONE = 0xFD;
    private static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10, DONE_ATTN = 0x20;
    private static final int CMD_SELECT = 0xC1, CMD_INSERT = 0xC3, CMD_DELETE = 0xC4, CMD_UPDATE = 0xC5;
    /** Collation SQL_Latin1_General_CP1_CI_AS (LCID 1033, sort order 52 = Cp1252). */
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final String SERVER_NAME = "STANDIN";
    /** TDS 7.1 (SQL Server 2000) and version 8.0.2039, so jTDS appends SELECT SCOPE_IDENTITY(). */
    private static final int TDS_VERSION = 0x71000001;
    private static final int[] SERVER_VERSION = {8, 0, 2039};

    /** Little-endian TDS token writer. */
    private static final class Buf extends ByteArrayOutputStream {
        Buf b(int v) { write(v); return this; }
        Buf s(int v) { write(v); write(v >>> 8); return this; }
        Buf i(int v) { s(v); return s(v >>> 16); }
        Buf l(long v) { i((int) v); return i((int) (v >>> 32)); }
        Buf bytes(byte[] x) { write(x, 0, x.length); return this; }
        Buf u(String str) { return bytes(str.getBytes(UTF_16LE)); }
        Buf bvar(String str) { return b(str.length()).u(str); }
        Buf usvar(String str) { return s(str.length()).u(str); }
        Buf collation() { return bytes(COLLATION); }
    }

    /** A SQL Server error (number and text) raised by the stand-in itself. */
    private static final class MsError extends SQLException {
        private static final long serialVersionUID = 1L;

        MsError(int number, String message) { super(message, null, number); }
    }

    // ------------------------------------------------------------------ one client connection

    private final class Session implements AutoCloseable {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private final Connection db;
        private int packetSize = 4096;
        private int packetId;
        private String database = DATABASE;
        private int rowCount;            // SET ROWCOUNT
        private boolean noCount;         // SET NOCOUNT
        private boolean implicitTx;      // SET IMPLICIT_TRANSACTIONS
        private boolean explicitTx;      // BEGIN TRAN

        Session(Socket socket) throws IOException, SQLException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());
            db = h2Connect(h2Url + ";SCHEMA=dbo");
        }

        @Override
        public void close() throws IOException, SQLException {
            try {
                socket.close();
            } finally {
                db.close();
            }
        }

        void run() throws IOException {
            int[] type = new int[1];
            byte[] message;
            while ((message = readMessage(type)) != null) {
                switch (type[0]) {
                    case PKT_PRELOGIN -> preLogin();
                    case PKT_LOGIN7 -> login(message);
                    case PKT_SQL_BATCH -> batch(new String(message, UTF_16LE));
                    // Messages are handled one at a time, and each batch is already answered
                    // before the next message is read. An attention therefore cancels nothing here
                    // and only gets its acknowledgement, whereas SQL Server stops the request that
                    // is running.
                    case PKT_ATTENTION -> send(done(new Buf(), DONE_ATTN, 0, 0));
                    case PKT_RPC -> fail(new MsError(2812, "The SQL Server stand-in does not run RPC requests"
                            + " (stored procedures, sp_executesql, batches of prepared statements);"
                            + " connect with prepareSQL=0 and run each statement on its own."));
                    default -> fail(new MsError(50000, "Unsupported TDS packet type 0x" + Integer.toHexString(type[0])));
                }
            }
        }

        /** Reads one client message (all its packets); null at end of stream. */
        private byte[] readMessage(int[] type) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] header = new byte[8];
            boolean first = true;
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    if (first) return null;
                    throw e;
                }
                if (first) type[0] = header[0] & 0xFF;
                first = false;
                int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
                byte[] data = new byte[length - 8];
                in.readFully(data);
                body.write(data, 0, data.length);
                if ((header[1] & 0x01) != 0) return body.toByteArray();
            }
        }

        /** Sends a reply message, split into packets of the negotiated size. */
        private void send(Buf reply) throws IOException {
            byte[] data = reply.toByteArray();
            int offset = 0;
            do {
                int n = Math.min(packetSize - 8, data.length - offset);
                boolean last = offset + n == data.length;
                int length = n + 8;
                // Every reply header carries session id 51 on every connection, whereas SQL Server
                // puts each session's own id there.
                out.write(new byte[] {PKT_REPLY, (byte) (last ? 1 : 0), (byte) (length >>> 8), (byte) length,
                        0, 51, (byte) ++packetId, 0});
                out.write(data, offset, n);
                offset += n;
            } while (offset < data.length);
            out.flush();
        }

        /** Pre-login answer: version 8.0.2039, no encryption. */
        private void preLogin() throws IOException {
            Buf b = new Buf();
            b.b(0).b(0).b(11).b(0).b(6);     // VERSION at offset 11, 6 bytes (offsets are big-endian)
            b.b(1).b(0).b(17).b(0).b(1);     // ENCRYPTION at offset 17, 1 byte
            b.b(0xFF);
            b.b(SERVER_VERSION[0]).b(SERVER_VERSION[1]).b(SERVER_VERSION[2] >>> 8).b(SERVER_VERSION[2]).b(0).b(0);
            b.b(2);                          // ENCRYPT_NOT_SUP
            send(b);
        }

        /** LOGIN7: any user is accepted; the database name and packet size are taken from the packet. */
        private void login(byte[] packet) throws IOException {
            ByteBuffer p = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
            int requested = p.getInt(8);
            if (requested >= 512 && requested <= 32767) packetSize = requested;
            int dbOffset = p.getShort(68) & 0xFFFF, dbLength = p.getShort(70) & 0xFFFF;
            // Any database name is accepted and echoed back, whereas SQL Server refuses a login to
            // a database that does not exist. The name also decides which three-part prefixes
            // split() drops.
            if (dbLength > 0) database = new String(packet, dbOffset, dbLength * 2, UTF_16LE);

            Buf b = new Buf();
            envChange(b, 1, database, "master");
            b.b(TOK_ENVCHANGE).s(1 + 1 + 5 + 1).b(7).b(5).collation().b(0);
            // The language is always reported as us_english, whatever the login asked for.
            envChange(b, 2, "us_english", "");
            String product = "Microsoft SQL Server";
            b.b(TOK_LOGINACK).s(1 + 4 + 1 + 2 * product.length() + 4).b(1);
            b.b(TDS_VERSION >>> 24).b(TDS_VERSION >>> 16).b(TDS_VERSION >>> 8).b(TDS_VERSION);
            b.bvar(product);
            b.b(SERVER_VERSION[0]).b(SERVER_VERSION[1]).b(SERVER_VERSION[2] >>> 8).b(SERVER_VERSION[2]);
            envChange(b, 4, String.valueOf(packetSize), String.valueOf(packetSize));
            send(done(b, 0, 0, 0));
        }

        private void envChange(Buf b, int type, String now, String before) {
            b.b(TOK_ENVCHANGE).s(1 + 1 + 2 * now.length() + 1 + 2 * before.length()).b(type).bvar(now).bvar(before);
        }

        /** Runs a SQL batch statement by statement; the first error ends the batch. */
        private void batch(String sql) throws IOException {
            List<Stmt> statements = split(sql, database);
            Buf reply = new Buf();
            if (statements.isEmpty()) done(reply, 0, 0, 0);
            for (int i = 0; i < statements.size(); i++) {
                boolean last = i == statements.size() - 1;
                try {
                    Buf part = new Buf();
                    execute(statements.get(i), part, last ? 0 : DONE_MORE);
                    part.writeTo(reply);
                } catch (SQLException e) {
                    error(reply, e);
                    done(reply, DONE_ERROR, 0, 0);
                    // SQL Server goes on to the next statement after many run-time errors, such as
                    // constraint violations. Here any error ends the batch, and the statements
                    // after it never run.
                    break;
                } catch (RuntimeException e) {
                    error(reply, new MsError(50000, "Stand-in failure: " + e));
                    done(reply, DONE_ERROR, 0, 0);
                    break;
                }
            }
            send(reply);
        }

        private void fail(SQLException e) throws IOException {
            Buf b = new Buf();
            error(b, e);
            send(done(b, DONE_ERROR, 0, 0));
        }

        private void execute(Stmt st, Buf b, int more) throws SQLException {
            switch (st.first) {
                case "SET" -> {
                    set(st.sql);
                    done(b, more, 0, 0);
                    return;
                }
                case "IF" -> {
                    // Only the form IF @@TRANCOUNT > 0 COMMIT or ROLLBACK is evaluated here. Any
                    // other IF statement is passed to H2 as written, whereas SQL Server evaluates
                    // every IF itself.
                    Matcher m = TRANCOUNT.matcher(st.sql);
                    if (m.matches()) {
                        endTransaction(m.group(1).equalsIgnoreCase("COMMIT"));
                        done(b, more, 0, 0);
                        return;
                    }
                }
                case "BEGIN" -> {
                    // Nesting is not counted: a second BEGIN TRAN changes nothing, and the first
                    // COMMIT or ROLLBACK ends the whole transaction. On SQL Server an inner COMMIT
                    // only lowers @@TRANCOUNT.
                    if (st.sql.matches("(?is)BEGIN\\s+TRAN(SACTION)?(\\s+\\w+)?")) {
                        explicitTx = true;
                        db.setAutoCommit(false);
                        done(b, more, 0, 0);
                        return;
                    }
                }
                case "COMMIT", "ROLLBACK" -> {
                    // A transaction or savepoint name after TRAN is matched but ignored, so
                    // ROLLBACK TRAN with a savepoint name undoes the whole transaction rather than
                    // rolling back to the savepoint as SQL Server does.
                    if (st.sql.matches("(?is)(COMMIT|ROLLBACK)(\\s+(TRAN|TRANSACTION|WORK)(\\s+\\w+)?)?")) {
                        endTransaction(st.first.equals("COMMIT"));
                        done(b, more, 0, 0);
                        return;
                    }
                }
                default -> { }
            }
            try (Statement s = db.createStatement()) {
                // setMaxRows limits only the rows of result sets, whereas SQL Server's SET
                // ROWCOUNT also limits the rows that INSERT, UPDATE and DELETE touch.
                if (rowCount > 0) s.setMaxRows(rowCount);
                if (s.execute(st.sql)) {
                    try (ResultSet rs = s.getResultSet()) {
                        int rows = writeResult(b, rs);
                        // A SELECT keeps its DONE count even under SET NOCOUNT ON, which on SQL
                        // Server suppresses the count for every statement.
                        done(b, more | DONE_COUNT, CMD_SELECT, rows);
                    }
                } else {
                    int command = switch (st.lead) {
                        case "INSERT" -> CMD_INSERT;
                        case "UPDATE" -> CMD_UPDATE;
                        case "DELETE" -> CMD_DELETE;
                        default -> 0;
                    };
                    boolean counted = command != 0 && !noCount;
                    done(b, more | (counted ? DONE_COUNT : 0), command, counted ? s.getUpdateCount() : 0);
                }
            }
        }

        /** SET options: ROWCOUNT, NOCOUNT and IMPLICIT_TRANSACTIONS matter, the others are accepted. */
        private void set(String sql) throws SQLException {
            String[] words = sql.trim().split("\\s+");
            String option = words.length > 1 ? words[1].toUpperCase(Locale.ROOT) : "";
            String value = words.length > 2 ? words[2].toUpperCase(Locale.ROOT) : "";
            // Assigning a variable with SET is valid on SQL Server. Here any SET whose option
            // starts with @ fails with error 137.
            if (option.startsWith("@")) throw new MsError(137, "Variables are not supported by the stand-in: " + sql);
            switch (option) {
                case "ROWCOUNT" -> rowCount = Integer.parseInt(value);
                case "NOCOUNT" -> noCount = value.equals("ON");
                case "IMPLICIT_TRANSACTIONS" -> {
                    implicitTx = value.equals("ON");
                    if (!explicitTx) db.setAutoCommit(!implicitTx);
                }
                default -> { }
            }
        }

        private void endTransaction(boolean commit) throws SQLException {
            if (!db.getAutoCommit()) {
                if (commit) db.commit(); else db.rollback();
            }
            explicitTx = false;
            db.setAutoCommit(!implicitTx);
        }
    }

    private static final Pattern TRANCOUNT =
            Pattern.compile("(?is)IF\\s+@@TRANCOUNT\\s*>\\s*0\\s+(COMMIT|ROLLBACK)(\\s+TRAN(SACTION)?)?");

    // ------------------------------------------------------------------ tokens

    private static Buf done(Buf b, int status, int command, int count) {
        return b.b(TOK_DONE).s(status).s(command).i(count);
    }

    private static void error(Buf b, SQLException e) {
        int number = e instanceof MsError ? e.getErrorCode() : sqlServerNumber(e.getErrorCode());
        String text = e.getMessage() == null ? e.toString() : e.getMessage();
        int cut = text.indexOf("; SQL statement:");
        if (cut >= 0) text = text.substring(0, cut);
        text = text.replaceAll("\\s*\\[\\d+-\\d+]$", "").trim();
        if (text.length() > 2000) text = text.substring(0, 2000);
        b.b(TOK_ERROR).s(4 + 1 + 1 + 2 + 2 * text.length() + 1 + 2 * SERVER_NAME.length() + 1 + 2);
        b.i(number).b(1).b(16).usvar(text).bvar(SERVER_NAME).bvar("").s(1);
    }

    /** SQL Server error number for an H2 error code, so jTDS derives the usual SQLState. */
    private static int sqlServerNumber(int h2Code) {
        // Any H2 code not listed goes to the driver as 50000, rather than the number SQL Server
        // would raise for that failure.
        return switch (h2Code) {
            case 42000, 42001 -> 102;           // Incorrect syntax
            case 42101, 42111 -> 2714;          // There is already an object named ...
            case 42102, 42103, 42104, 90079 -> 208; // Invalid object name
            case 42122 -> 207;                  // Invalid column name
            case 21002 -> 213;                  // Column count does not match
            case 23502 -> 515;                  // Cannot insert the value NULL
            case 23503, 23506 -> 547;           // Conflicted with the FOREIGN KEY constraint
            case 23505 -> 2627;                 // Violation of PRIMARY KEY / UNIQUE constraint
            case 22001 -> 8152;                 // String or binary data would be truncated
            case 22003 -> 8115;                 // Arithmetic overflow
            case 22012 -> 8134;                 // Divide by zero
            case 22007, 22018 -> 245;           // Conversion failed
            case 90006 -> 515;
            default -> 50000;
        };
    }

    /** Writes COLMETADATA and one ROW per row; returns the row count. */
    private static int writeResult(Buf b, ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Column[] columns = new Column[md.getColumnCount()];
        b.b(TOK_COLMETADATA).s(columns.length);
        for (int i = 0; i < columns.length; i++) {
            Column c = columns[i] = new Column(md, i + 1);
            int flags = (c.nullable ? 0x01 : 0) | 0x08 | (c.identity ? 0x10 : 0);
            b.s(0).s(flags);
            c.writeType(b);
            String name = c.name.length() > 128 ? c.name.substring(0, 128) : c.name;
            b.bvar(name);
        }
        int rows = 0;
        while (rs.next()) {
            b.b(TOK_ROW);
            for (int i = 0; i < columns.length; i++) columns[i].writeValue(b, rs, i + 1);
            rows++;
        }
        return rows;
    }

    /** How one H2 result column travels as a TDS 7.1 type. */
    private static final class Column {
        enum Kind { INT, BIT, FLOAT, DECIMAL, DATETIME, NVARCHAR, NCHAR, VARBINARY, IMAGE, NTEXT }

        final Kind kind;
        final int jdbcType, size, precision, scale;
        final String name, table;
        final boolean nullable, identity;

        Column(ResultSetMetaData md, int i) throws SQLException {
            jdbcType = md.getColumnType(i);
            name = md.getColumnLabel(i) == null ? "" : md.getColumnLabel(i);
            String t = md.getTableName(i);
            table = t == null || t.isEmpty() ? "" : md.getSchemaName(i) + "." + t;
            nullable = md.isNullable(i) != ResultSetMetaData.columnNoNulls;
            identity = md.isAutoIncrement(i);
            int p = md.getPrecision(i), s = md.getScale(i);
            switch (jdbcType) {
                case Types.TINYINT -> { kind = Kind.INT; size = 1; }
                case Types.SMALLINT -> { kind = Kind.INT; size = 2; }
                case Types.INTEGER, Types.NULL -> { kind = Kind.INT; size = 4; }
                case Types.BIGINT -> { kind = Kind.INT; size = 8; }
                case Types.BOOLEAN, Types.BIT -> { kind = Kind.BIT; size = 1; }
                case Types.REAL -> { kind = Kind.FLOAT; size = 4; }
                case Types.FLOAT, Types.DOUBLE -> { kind = Kind.FLOAT; size = 8; }
                case Types.NUMERIC, Types.DECIMAL -> {
                    kind = Kind.DECIMAL;
                    p = Math.max(1, Math.min(p, 38));
                    s = Math.max(0, Math.min(s, p));
                    size = p <= 9 ? 5 : p <= 19 ? 9 : p <= 28 ? 13 : 17;
                }
                case Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TIME_WITH_TIMEZONE,
                        Types.TIMESTAMP_WITH_TIMEZONE -> { kind = Kind.DATETIME; size = 8; }
                case Types.BINARY, Types.VARBINARY -> {
                    kind = p > 0 && p <= 8000 ? Kind.VARBINARY : Kind.IMAGE;
                    size = p;
                }
                case Types.LONGVARBINARY, Types.BLOB -> { kind = Kind.IMAGE; size = 0; }
                case Types.CHAR, Types.NCHAR -> { kind = p > 0 && p <= 4000 ? Kind.NCHAR : Kind.NTEXT; size = 2 * p; }
                case Types.VARCHAR, Types.NVARCHAR, Types.LONGVARCHAR, Types.LONGNVARCHAR -> {
                    kind = p > 0 && p <= 4000 ? Kind.NVARCHAR : Kind.NTEXT;
                    size = 2 * p;
                }
                default -> { kind = Kind.NTEXT; size = 0; }
            }
            precision = p;
            scale = s;
        }

        void writeType(Buf b) {
            switch (kind) {
                case INT -> b.b(0x26).b(size);                       // INTN
                case BIT -> b.b(0x68).b(1);                          // BITN
                case FLOAT -> b.b(0x6D).b(size);                     // FLTN
                case DECIMAL -> b.b(0x6A).b(size).b(precision).b(scale); // DECIMALN
                case DATETIME -> b.b(0x6F).b(8);                     // DATETIMN
                case NVARCHAR -> b.b(0xE7).s(size).collation();
                case NCHAR -> b.b(0xEF).s(size).collation();
                case VARBINARY -> b.b(0xA5).s(size);                 // BIGVARBINARY
                case IMAGE -> b.b(0x22).i(0x7FFFFFFF).usvar(table);
                case NTEXT -> b.b(0x63).i(0x7FFFFFFE).collation().usvar(table);
            }
        }

        void writeValue(Buf b, ResultSet rs, int i) throws SQLException {
            switch (kind) {
                case INT -> {
                    long v = rs.getLong(i);
                    if (rs.wasNull()) { b.b(0); return; }
                    b.b(size);
                    switch (size) {
                        case 1 -> b.b((int) v);
                        case 2 -> b.s((int) v);
                        case 4 -> b.i((int) v);
                        default -> b.l(v);
                    }
                }
                case BIT -> {
                    boolean v = rs.getBoolean(i);
                    if (rs.wasNull()) b.b(0); else b.b(1).b(v ? 1 : 0);
                }
                case FLOAT -> {
                    double v = rs.getDouble(i);
                    if (rs.wasNull()) b.b(0);
                    else if (size == 4) b.b(4).i(Float.floatToIntBits((float) v));
                    else b.b(8).l(Double.doubleToLongBits(v));
                }
                case DECIMAL -> {
                    BigDecimal v = rs.getBigDecimal(i);
                    if (v == null) { b.b(0); return; }
                    BigInteger unscaled = v.setScale(scale, RoundingMode.HALF_UP).unscaledValue();
                    byte[] magnitude = unscaled.abs().toByteArray(); // big-endian
                    int bytes = size - 1, used = magnitude[0] == 0 ? magnitude.length - 1 : magnitude.length;
                    if (used > bytes) throw new MsError(8115, "Arithmetic overflow converting " + v + " to numeric(" + precision + "," + scale + ")");
                    b.b(size).b(unscaled.signum() < 0 ? 0 : 1);
                    for (int k = 0; k < bytes; k++) b.b(k < used ? magnitude[magnitude.length - 1 - k] : 0);
                }
                case DATETIME -> {
                    LocalDateTime v = dateTime(rs, i);
                    if (v == null) { b.b(0); return; }
                    long days = ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), v.toLocalDate());
                    long ticks = Math.round(v.toLocalTime().toNanoOfDay() * 3 / 10_000_000.0); // 1/300 s
                    if (ticks >= 300L * 86400) { days++; ticks -= 300L * 86400; }
                    b.b(8).i((int) days).i((int) ticks);
                }
                case NVARCHAR, NCHAR -> {
                    String v = rs.getString(i);
                    if (v == null) { b.s(0xFFFF); return; }
                    byte[] x = v.getBytes(UTF_16LE);
                    b.s(Math.min(x.length, size));
                    b.write(x, 0, Math.min(x.length, size));
                }
                case VARBINARY -> {
                    byte[] v = rs.getBytes(i);
                    if (v == null) b.s(0xFFFF); else b.s(v.length).bytes(v);
                }
                case IMAGE, NTEXT -> {
                    byte[] v = kind == Kind.IMAGE ? rs.getBytes(i)
                            : rs.getString(i) == null ? null : rs.getString(i).getBytes(UTF_16LE);
                    if (v == null) { b.b(0); return; }
                    b.b(16);
                    // The text pointer and timestamp are fixed filler bytes, not the per-value
                    // pointers SQL Server sends.
                    for (int k = 0; k < 16; k++) b.b(1);    // text pointer
                    for (int k = 0; k < 8; k++) b.b(0);     // text timestamp
                    b.i(v.length).bytes(v);
                }
            }
        }

        private LocalDateTime dateTime(ResultSet rs, int i) throws SQLException {
            switch (jdbcType) {
                case Types.DATE -> {
                    LocalDate d = rs.getObject(i, LocalDate.class);
                    return d == null ? null : d.atStartOfDay();
                }
                case Types.TIME -> {
                    LocalTime t = rs.getObject(i, LocalTime.class);
                    return t == null ? null : LocalDate.of(1900, 1, 1).atTime(t);
                }
                case Types.TIME_WITH_TIMEZONE -> {
                    OffsetTime t = rs.getObject(i, OffsetTime.class);
                    return t == null ? null : LocalDate.of(1900, 1, 1).atTime(t.toLocalTime());
                }
                case Types.TIMESTAMP_WITH_TIMEZONE -> {
                    OffsetDateTime t = rs.getObject(i, OffsetDateTime.class);
                    return t == null ? null : t.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
                }
                default -> {
                    return rs.getObject(i, LocalDateTime.class);
                }
            }
        }
    }

    // ------------------------------------------------------------------ splitting a batch

    /** One statement of a batch: its first keyword, the keyword that governs it, and its text for H2. */
    record Stmt(String first, String lead, String sql) { }

    private record Tok(char kind, int start, int end, String upper) { }  // kind: w word, q quoted name, s string, p punctuation

    private static final Set<String> STARTERS = Set.of("SELECT", "INSERT", "UPDATE", "DELETE", "SET", "IF",
            "BEGIN", "COMMIT", "ROLLBACK", "CREATE", "ALTER", "DROP", "TRUNCATE", "DECLARE", "EXEC", "EXECUTE", "USE");

    /**
     * Splits a batch into statements. Without semicolons, a statement keyword at parenthesis depth 0
     * starts a new statement unless it belongs to the current one: INSERT ... SELECT (no VALUES yet),
     * UPDATE ... SET, UNION/ALL/EXCEPT/INTERSECT SELECT, SELECT ... FOR UPDATE, CREATE VIEW ... AS
     * SELECT and the statement after IF. So "insert ... values (...) SELECT SCOPE_IDENTITY() AS ID"
     * and "SELECT @@MAX_PRECISION\r\nSET ..." come apart, while the app's single statements stay whole.
     */
    static List<Stmt> split(String sql, String database) {
        List<Tok> toks = tokenize(sql);
        List<Stmt> out = new ArrayList<>();
        int from = 0, depth = 0;
        String first = null, lead = null, prev = null;
        boolean seenValues = false, seenSelect = false, seenSet = false, ifBody = false;
        for (int j = 0; j < toks.size(); j++) {
            Tok t = toks.get(j);
            if (t.kind == 'p' && t.upper.equals(";") && depth == 0) {
                if (j > from) out.add(statement(sql, toks.subList(from, j), first, lead, database));
                from = j + 1;
                first = null;
                prev = null;
                continue;
            }
            if (t.kind == 'p' && t.upper.equals("(")) depth++;
            if (t.kind == 'p' && t.upper.equals(")")) depth = Math.max(0, depth - 1);
            if (first == null) {
                first = lead = t.kind == 'w' ? t.upper : "";
                seenValues = seenSelect = seenSet = ifBody = false;
            } else if (t.kind == 'w' && depth == 0) {
                String k = t.upper;
                if (STARTERS.contains(k) && startsNew(lead, k, prev, seenValues, seenSelect, seenSet)) {
                    out.add(statement(sql, toks.subList(from, j), first, lead, database));
                    from = j;
                    first = lead = k;
                    seenValues = seenSelect = seenSet = ifBody = false;
                } else if (lead.equals("IF") && !ifBody && STARTERS.contains(k)) {
                    lead = k;
                    ifBody = true;
                } else {
                    seenValues |= k.equals("VALUES");
                    seenSelect |= k.equals("SELECT");
                    seenSet |= k.equals("SET");
                }
            }
            prev = t.kind == 'w' ? t.upper : null;
        }
        if (from < toks.size()) out.add(statement(sql, toks.subList(from, toks.size()), first, lead, database));
        return out;
    }

    private static boolean startsNew(String lead, String k, String prev,
                                     boolean seenValues, boolean seenSelect, boolean seenSet) {
        if (k.equals("SELECT") && prev != null && Set.of("UNION", "ALL", "EXCEPT", "INTERSECT").contains(prev)) return false;
        return switch (lead) {
            case "IF" -> false;
            case "SELECT" -> !(k.equals("UPDATE") && "FOR".equals(prev));
            case "INSERT" -> !(k.equals("SELECT") && !seenValues && !seenSelect);
            case "UPDATE" -> !(k.equals("SET") && !seenSet);
            case "CREATE", "ALTER" -> !(k.equals("SELECT") && "AS".equals(prev));
            case "DELETE", "SET", "BEGIN", "COMMIT", "ROLLBACK", "DROP", "TRUNCATE", "DECLARE", "EXEC",
                    "EXECUTE", "USE" -> true;
            default -> false;
        };
    }

    /**
     * Builds a statement's H2 text: drops the database part of three-part names
     * ([BD_MATTINE].[dbo].[T] becomes [dbo].[T], BD_MATTINE..T becomes dbo.T) and replaces
     * @@IDENTITY and @@MAX_PRECISION, which H2 does not know.
     */
    private static Stmt statement(String sql, List<Tok> toks, String first, String lead, String database) {
        StringBuilder text = new StringBuilder();
        int pos = toks.get(0).start;
        for (int j = 0; j < toks.size(); j++) {
            Tok t = toks.get(j);
            boolean threePart = j + 3 < toks.size() && isDot(toks.get(j + 1)) && isName(toks.get(j + 2))
                    && isDot(toks.get(j + 3));
            boolean noSchema = j + 2 < toks.size() && isDot(toks.get(j + 1)) && isDot(toks.get(j + 2));
            if (isName(t) && name(sql, t).equalsIgnoreCase(database) && (threePart || noSchema)) {
                text.append(sql, pos, t.start).append(noSchema ? "dbo" : "");
                pos = toks.get(j + 2).start;
                j++;
            } else if (t.kind == 'w' && (t.upper.equals("@@IDENTITY") || t.upper.equals("@@MAX_PRECISION"))) {
                // On SQL Server, @@IDENTITY can differ from SCOPE_IDENTITY() when a trigger
                // inserts into another identity table. Here both always give the same value.
                text.append(sql, pos, t.start).append(t.upper.equals("@@IDENTITY")
                        ? "SCOPE_IDENTITY()" : "CAST(38 AS TINYINT)");
                pos = t.end;
            }
        }
        text.append(sql, pos, toks.get(toks.size() - 1).end);
        return new Stmt(first, lead, text.toString());
    }

    private static boolean isName(Tok t) {
        return t.kind == 'w' || t.kind == 'q';
    }

    private static boolean isDot(Tok t) {
        return t.kind == 'p' && t.upper.equals(".");
    }

    private static String name(String sql, Tok t) {
        String s = sql.substring(t.start, t.end);
        return t.kind == 'q' ? s.substring(1, s.length() - 1) : s;
    }

    /** Words, [names], "names", 'strings', numbers and single punctuation; comments and blanks are skipped. */
    private static List<Tok> tokenize(String sql) {
        List<Tok> toks = new ArrayList<>();
        int i = 0, n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n') i++;
                continue;
            }
            if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int e = sql.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
                continue;
            }
            if (c == '\'' || c == '"' || c == '[') {
                char close = c == '[' ? ']' : c;
                i++;
                while (i < n) {
                    if (sql.charAt(i) == close) {
                        if (i + 1 < n && sql.charAt(i + 1) == close) i += 2; else break;
                    } else {
                        i++;
                    }
                }
                i = Math.min(i + 1, n);
                toks.add(new Tok(c == '\'' ? 's' : 'q', start, i, ""));
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) i++;
                toks.add(new Tok('w', start, i, sql.substring(start, i).toUpperCase(Locale.ROOT)));
            } else if (Character.isDigit(c)) {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '.')) i++;
                toks.add(new Tok('n', start, i, ""));
            } else {
                i++;
                toks.add(new Tok('p', start, i, String.valueOf(c)));
            }
        }
        return toks;
    }
}
