/*
 * Stand-in for the Xerox FINESS printer/scanner controller, which these machines lack.
 * It answers ACT's PJL queries and takes its print jobs on one TCP port, and serves a scan
 * folder over FTP, both on 127.0.0.1 only. Every answer comes from its state and its input.
 *
 * Usage: java finess.FinessDevice [options]
 *   --pjl-port N      PJL / print port (default 2000)
 *   --ftp-port N      FTP port (default 21; ACT always uses 21)
 *   --model NAME      model reported by INFO ID (default "XES 8850")
 *   --firmware X.Y    firmware reported by INFO ID (default 10.0). ACT sends INFO XESMEDIA only
 *                     for 8.0 and above, and offers accounting queries only below 6.2.
 *   --accounts FILE   accounts file; without it, accounting is disabled
 *   --spool DIR       each printed job is kept there as job-NNNN.prn (default <tmp>/finess-spool)
 *   --scan DIR        scan folder served over FTP (default <tmp>/finess-scan)
 *   --mailbox BOX:PASSWORD  scan mailbox: the device reports FTPPASSWORD = TRUE, so ACT logs in
 *                     with this mailbox and password (instead of drt / drt) and sends no CWD;
 *                     the login starts in the folder BOX below the scan folder
 *
 * Accounts file: plain text, one entry per line; blank lines and lines starting with # are ignored.
 *   password <word>                                     the accounting password
 *   <account> <subaccount> <bond> <vellum> <film> <scan>
 * Account numbers are digits; usage values are square metres (decimal point), reported in
 * square feet (UNITS=FT) or square decimetres (UNITS=DM). Querying one sub-account needs no
 * password; querying sub-account 0 (all of an account) or all accounts needs the password.
 *
 * Printing: a job runs from "@PJL JOB" to "@PJL EOJ"; each "ENTER LANGUAGE=" starts a document,
 * whose data ends at the next UEL. A job with at least one document joins the queue as ACTIVE
 * with the name, owner and priority from its header. There is no marking engine: jobs stay
 * queued until cancelled. Cancel and priority changes need the job owner's "SET OWNER".
 * The spool file holds the job's bytes from its first UEL through its "@PJL EOJ" line.
 *
 * FTP: login drt / drt unless there is a mailbox (see --mailbox);
 * CWD goes to a folder below the scan folder (ACT's default scan directory is "0.1");
 * NLST lists the files, RETR sends one, DELE deletes one.
 */
package finess;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinessDevice {

	private static final String USAGE = "usage: java finess.FinessDevice [--pjl-port N] [--ftp-port N] [--model NAME]"
		+ " [--firmware X.Y] [--accounts FILE] [--spool DIR] [--scan DIR] [--mailbox BOX:PASSWORD]";
	/** Universal Exit Language: ends a document's data and frames PJL. */
	private static final String UEL = "\u001b%-12345X";
	private static final Pattern ENTER = Pattern.compile("ENTER\\s+LANGUAGE\\s*=\\s*(\\S+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern VALUE = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|\\S+)");
	private static final Pattern SPOOL_FILE = Pattern.compile("job-(\\d+)\\.prn");
	/** PJL text kept before a job starts (queries only); more is dropped. */
	private static final int PREAMBLE_LIMIT = 65536;
	private static final int LINE_LIMIT = 65536;
	private static final int FTP_IDLE_TIMEOUT = 300000;
	private static final int FTP_DATA_TIMEOUT = 30000;
	private static final double SQUARE_FEET_PER_SQUARE_METRE = 10.7639104;

	/** Media known to the device: key, PJL MEDIATYPE, and French, Italian, German, Spanish, Portuguese names. */
	private static final String[][] MEDIA = {
		{"BOND", "PAPER", "Papier normal", "Carta comune", "Normalpapier", "Papel normal", "Papel comum"},
		{"VELLUM", "VELLUM", "Calque", "Carta da lucido", "Transparentpapier", "Papel vegetal", "Papel vegetal"},
		{"FILM", "FILM", "Film polyester", "Film poliestere", "Polyesterfolie", "Film", "Filme"}
	};

	private InetAddress loopback = null;
	private int pjlPort = 2000;
	private int ftpPort = 21;
	private String model = "XES 8850";
	private String firmware = "10.0";
	private File accountsFile = null;
	private File spoolDir = new File(System.getProperty("java.io.tmpdir"), "finess-spool");
	private File scanDir = new File(System.getProperty("java.io.tmpdir"), "finess-scan");
	/** Mailbox name and password, or null for the drt / drt login. */
	private String[] mailbox = null;

	/** Loaded rolls 1..4 and trays 1..4: {size, media key}, or null when empty. */
	private final String[][] rolls = {{"ROLL_36", "BOND"}, {"ROLL_36", "VELLUM"}, null, null};
	private final String[][] trays = {{"ANSI_B", "BOND"}, null, null, null};

	/** The print queue, in arrival order; guarded by this. */
	private final List<Job> queue = new ArrayList<Job>();
	private int nextJobId = 1;
	private String accountingPassword = null;
	/** Account entries {account, subaccount, bond, vellum, film, scan}, or null if accounting is disabled. */
	private List<String[]> accounts = null;

	private ServerSocket pjlServer = null;
	private ServerSocket ftpServer = null;
	private final Set<Socket> connections = Collections.synchronizedSet(new HashSet<Socket>());
	/** The threads accepting connections; a port is free once its thread has ended. */
	private final List<Thread> acceptors = new ArrayList<Thread>();

	/**
	 * Reads the options (see the top of this file).
	 *
	 * @throws IllegalArgumentException for an unknown option or a bad value
	 */
	public FinessDevice(String[] args) {
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 >= args.length) {
				throw new IllegalArgumentException("missing value for " + args[i] + "\n" + USAGE);
			}
			String value = args[i + 1];
			switch (args[i]) {
			case "--pjl-port": pjlPort = port(value); break;
			case "--ftp-port": ftpPort = port(value); break;
			case "--model":
				if (value.trim().isEmpty() || value.indexOf('"') >= 0) {
					throw new IllegalArgumentException("bad model name: " + value);
				}
				model = value.trim();
				break;
			case "--firmware":
				if (!value.matches("\\d+\\.\\d+")) {
					throw new IllegalArgumentException("firmware must look like 6.1: " + value);
				}
				firmware = value;
				break;
			case "--accounts": accountsFile = new File(value); break;
			case "--spool": spoolDir = new File(value); break;
			case "--scan": scanDir = new File(value); break;
			case "--mailbox":
				mailbox = value.split(":", 2);
				if (mailbox.length != 2 || !mailbox[0].matches("[\\w.]+")) {
					throw new IllegalArgumentException("mailbox must look like BOX:PASSWORD: " + value);
				}
				break;
			default: throw new IllegalArgumentException("unknown option " + args[i] + "\n" + USAGE);
			}
		}
	}

	private static int port(String value) {
		if (!value.matches("\\d{1,5}") || Integer.parseInt(value) > 65535) {
			throw new IllegalArgumentException("bad port: " + value);
		}
		return Integer.parseInt(value);
	}

	/**
	 * Loads the accounts, prepares the folders, and listens; returns once both ports listen.
	 */
	public synchronized void start() throws IOException {
		if (accountsFile != null) {
			loadAccounts();
		}
		for (File dir : new File[] {spoolDir, scanDir}) {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create folder " + dir);
			}
		}
		String[] names = spoolDir.list();
		for (String name : names == null ? new String[0] : names) {
			Matcher m = SPOOL_FILE.matcher(name);
			if (m.matches()) {
				nextJobId = Math.max(nextJobId, Integer.parseInt(m.group(1)) + 1);
			}
		}
		loopback = InetAddress.getByName("127.0.0.1");
		pjlServer = new ServerSocket(pjlPort, 50, loopback);
		try {
			ftpServer = new ServerSocket(ftpPort, 50, loopback);
		} catch (IOException ioe) {
			pjlServer.close();
			throw new IOException("FTP port " + ftpPort + ": " + ioe.getMessage(), ioe);
		}
		startAcceptor(pjlServer, true);
		startAcceptor(ftpServer, false);
	}

	/**
	 * Stops listening and closes every open connection.
	 */
	public synchronized void stop() {
		closeQuietly(pjlServer);
		closeQuietly(ftpServer);
		for (Thread acceptor : acceptors) {
			try {
				acceptor.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		Socket[] open;
		synchronized (connections) {
			open = connections.toArray(new Socket[0]);
		}
		for (Socket socket : open) {
			closeQuietly(socket);
		}
	}

	/** @return the PJL port actually listened on (useful with --pjl-port 0) */
	public int getPjlPort() {
		return pjlServer.getLocalPort();
	}

	public File getSpoolDir() {
		return spoolDir;
	}

	public static void main(String[] args) throws InterruptedException {
		FinessDevice device;
		try {
			device = new FinessDevice(args);
			device.start();
		} catch (IllegalArgumentException | IOException e) {
			System.err.println(e.getMessage());
			System.exit(2);
			return;
		}
		System.out.println("FINESS stand-in \"" + device.model + " " + device.firmware + "\" listening on 127.0.0.1:"
			+ " PJL port " + device.getPjlPort() + ", FTP port " + device.ftpServer.getLocalPort()
			+ "; spool " + device.spoolDir + ", scan " + device.scanDir
			+ (device.accountsFile == null ? "; accounting disabled" : "; accounts " + device.accountsFile));
		Thread.currentThread().join();
	}

	private void startAcceptor(final ServerSocket server, final boolean pjl) {
		Thread acceptor = new Thread(pjl ? "FINESS PJL" : "FINESS FTP") {
			public void run() {
				while (true) {
					Socket socket;
					try {
						socket = server.accept();
					} catch (IOException ioe) {
						return;
					}
					connections.add(socket);
					Thread session = new Thread(pjl ? new PjlSession(socket) : new FtpSession(socket), getName() + " session");
					session.setDaemon(true);
					session.start();
				}
			}
		};
		acceptor.setDaemon(true);
		acceptors.add(acceptor);
		acceptor.start();
	}

	private void loadAccounts() throws IOException {
		accounts = new ArrayList<String[]>();
		List<String> lines = Files.readAllLines(accountsFile.toPath(), StandardCharsets.ISO_8859_1);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\s+");
			if (fields.length == 2 && fields[0].equalsIgnoreCase("password")) {
				accountingPassword = fields[1];
			} else if (line.matches("\\d+\\s+\\d+(\\s+\\d+(\\.\\d*)?){4}")) {
				fields[0] = number(fields[0]);
				fields[1] = number(fields[1]);
				accounts.add(fields);
			} else {
				throw new IOException(accountsFile + ":" + (i + 1) + ": expected \"password <word>\" or"
					+ " \"<account> <subaccount> <bond> <vellum> <film> <scan>\"");
			}
		}
	}

	/** An account number without leading zeros. */
	private static String number(String digits) {
		return digits.replaceFirst("^0+(?=\\d)", "");
	}

	/** Strips one pair of enclosing double quotes. */
	private static String unquote(String value) {
		return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
	}

	/** The KEY=value pairs of a PJL command, keys upper-cased, values unquoted. */
	private static Map<String, String> values(String command) {
		Map<String, String> values = new HashMap<String, String>();
		Matcher m = VALUE.matcher(command);
		while (m.find()) {
			values.put(m.group(1).toUpperCase(Locale.ROOT), unquote(m.group(2)));
		}
		return values;
	}

	/** A print job in the queue. */
	private static final class Job {
		int id;
		String name;
		String owner;
		int priority;
		String format;
		long size;
	}

	// ---------------------------------------------------------------- PJL

	/**
	 * One PJL connection: commands are handled as each line arrives; after "ENTER LANGUAGE"
	 * the bytes are document data up to the next UEL.
	 */
	private final class PjlSession implements Runnable {
		private final Socket socket;
		private OutputStream out;
		private final StringBuilder line = new StringBuilder();
		private boolean dataMode = false;
		/** How many bytes of a UEL were seen in data mode. */
		private int uelMatched = 0;
		private String owner = "*";
		/** Bytes received outside a job, kept so a job's spool file starts with its first UEL. */
		private final ByteArrayOutputStream preamble = new ByteArrayOutputStream();

		private boolean jobOpen = false;
		private String jobName;
		private String password;
		private int priority;
		private int documents;
		private long dataBytes;
		private String language;
		private boolean jobCancelled;
		private File spoolFile = null;
		private OutputStream spool = null;

		PjlSession(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				out = new BufferedOutputStream(socket.getOutputStream());
				int b;
				while ((b = in.read()) != -1) {
					consume(b);
				}
			} catch (IOException ioe) {
				// the connection ended
			} finally {
				closeSpool();
				if (spoolFile != null) {
					spoolFile.delete();
				}
				forget(socket);
			}
		}

		private void consume(int b) throws IOException {
			if (spool != null) {
				spool.write(b);
			} else {
				if (preamble.size() >= PREAMBLE_LIMIT) {
					preamble.reset();
				}
				preamble.write(b);
			}
			if (dataMode) {
				if (b == UEL.charAt(uelMatched)) {
					if (++uelMatched == UEL.length()) {
						dataMode = false;
						uelMatched = 0;
					}
				} else {
					addData(uelMatched);
					uelMatched = b == UEL.charAt(0) ? 1 : 0;
					addData(uelMatched == 0 ? 1 : 0);
				}
			} else if (b == '\n') {
				String text = line.toString().replace(UEL, "").trim();
				line.setLength(0);
				command(text);
			} else if (line.length() < LINE_LIMIT) {
				line.append((char) b);
			}
		}

		private void addData(int count) {
			if (jobOpen) {
				dataBytes += count;
			}
		}

		private void command(String text) throws IOException {
			if (!text.regionMatches(true, 0, "@PJL", 0, 4)) {
				return;
			}
			String body = text.substring(4).trim();
			Matcher enter = ENTER.matcher(body);
			if (enter.find()) {
				dataMode = true;
				uelMatched = 0;
				if (jobOpen) {
					documents++;
					language = enter.group(1).toUpperCase(Locale.ROOT);
				}
				return;
			}
			String[] words = body.toUpperCase(Locale.ROOT).split("\\s+");
			String argument = words.length > 1 ? words[1] : "";
			switch (words[0]) {
			case "INFO": info(argument, values(body)); break;
			case "INQUIRE": inquire(argument); break;
			case "JOB": startJob(values(body)); break;
			case "EOJ": endJob(); break;
			case "SET": set(values(body)); break;
			case "COMMENT": comment(argument, body); break;
			default: // @PJL, RESET and others need no answer
			}
		}

		/**
		 * Sends one reply: the echo line, the body lines, then a form feed.
		 */
		private void reply(String echo, List<String> lines) throws IOException {
			StringBuilder sb = new StringBuilder(echo).append("\r\n");
			for (String bodyLine : lines) {
				sb.append(bodyLine).append("\r\n");
			}
			sb.append('\f');
			out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		private void info(String category, Map<String, String> values) throws IOException {
			String echo = "@PJL INFO " + category;
			List<String> lines = new ArrayList<String>();
			switch (category) {
			case "ID":
				lines.add("\"" + model + " " + firmware + "\"");
				break;
			case "VARIABLES":
				lines.add("ENGINESTATE = READY");
				lines.add("FTPPASSWORD = " + (mailbox == null ? "FALSE" : "TRUE"));
				for (int i = 0; i < 4; i++) {
					lines.add("INROLL" + (i + 1) + "STAT = " + (rolls[i] == null ? "NONE" : "READY"));
				}
				for (int i = 0; i < 4; i++) {
					lines.add("INTRAY" + (i + 1) + "STAT = " + (trays[i] == null ? "NONE" : "READY"));
				}
				break;
			case "XESMEDIA":
				if (Double.parseDouble(firmware) < 8.0) {
					lines.add("?");
					break;
				}
				for (String[] media : MEDIA) {
					lines.add(mediaLine(media));
				}
				break;
			case "XESQUEUE":
				synchronized (FinessDevice.this) {
					for (Job job : queue) {
						lines.addAll(Arrays.asList("USERJOBID=" + job.id, "NAME=\"" + job.name + "\"", "STATE=ACTIVE",
							"PRIORITY=" + job.priority, "DATAFORMAT=" + job.format, "SIZE=" + job.size,
							"PORT=NETWORK", "OWNER=\"" + job.owner + "\""));
					}
				}
				break;
			case "XES_SYS_STAT":
				synchronized (FinessDevice.this) {
					Job head = queue.isEmpty() ? null : queue.get(0);
					lines.addAll(Arrays.asList("USERJOBID=" + (head == null ? 0 : head.id),
						"NAME=\"" + (head == null ? "" : head.name) + "\"", "PAGE=0", "COPY=0",
						"STATE=" + (head == null ? "IDLE" : "PRINTING")));
				}
				break;
			case "XESACCOUNTING":
				if (accounts == null) {
					reply("Accounting is Disabled.", lines);
					return;
				}
				accounting(values, lines);
				break;
			default:
				lines.add("?");
			}
			reply(echo, lines);
		}

		/**
		 * NAME, ten attributes (PJL media type, which rolls and trays hold it, default medium),
		 * then the names in other languages, TAB separated.
		 */
		private String mediaLine(String[] media) {
			StringBuilder sb = new StringBuilder("NAME=").append(media[0]);
			sb.append("\tMEDIATYPE=").append(media[1]);
			for (int i = 0; i < 4; i++) {
				sb.append("\tINROLL").append(i + 1).append('=').append(rolls[i] != null && rolls[i][1].equals(media[0]) ? "YES" : "NO");
			}
			for (int i = 0; i < 4; i++) {
				sb.append("\tINTRAY").append(i + 1).append('=').append(trays[i] != null && trays[i][1].equals(media[0]) ? "YES" : "NO");
			}
			sb.append("\tDEFAULT=").append(media == MEDIA[0] ? "YES" : "NO");
			String[] languages = {"FRENCHNAME", "ITALIANNAME", "GERMANNAME", "SPANISHNAME", "PORTUGUESENAME"};
			for (int i = 0; i < languages.length; i++) {
				sb.append('\t').append(languages[i]).append('=').append(media[i + 2]);
			}
			return sb.toString();
		}

		private void inquire(String variable) throws IOException {
			Matcher m = Pattern.compile("IN(ROLL|TRAY)([1-4])(SIZE|TYPE|STAT)").matcher(variable);
			String value = "?";
			if (m.matches()) {
				String[] slot = (m.group(1).equals("ROLL") ? rolls : trays)[Integer.parseInt(m.group(2)) - 1];
				switch (m.group(3)) {
				case "SIZE": value = slot == null ? "NONE" : slot[0]; break;
				case "TYPE": value = slot == null ? "NONE" : "\"" + slot[1] + "\""; break;
				default: value = slot == null ? "NONE" : "READY";
				}
			}
			reply("@PJL INQUIRE " + variable, Collections.singletonList(value));
		}

		/**
		 * Answers an accounting query from the accounts, checking the password of the
		 * enclosing "JOB PASSWORD=" when more than one sub-account is asked for.
		 */
		private void accounting(Map<String, String> values, List<String> lines) {
			String units = values.get("UNITS");
			String account = values.get("ACCTNUM");
			String subaccount = values.get("SUBACCTNUM");
			String status = null;
			if (!"FT".equals(units) && !"DM".equals(units)) {
				status = " invalid UNITS";
			} else if (account != null && !account.matches("\\d+")) {
				status = " error parsing ACCTNUM";
			} else if (subaccount != null && !subaccount.matches("\\d+")) {
				status = " error parsing SUBACCTNUM";
			}
			boolean single = status == null && account != null && subaccount != null && !number(subaccount).equals("0");
			if (status == null && (password == null ? !single : !password.equals(accountingPassword))) {
				status = " invalid Password";
			}
			List<String[]> found = new ArrayList<String[]>();
			if (status == null) {
				for (String[] entry : accounts) {
					if ((account == null || entry[0].equals(number(account)))
							&& (!single || entry[1].equals(number(subaccount)))) {
						found.add(entry);
					}
				}
				if (account != null && found.isEmpty()) {
					status = " invalid Account/SubAccount Num.";
				}
			}
			if (status != null) {
				lines.add("STATUS=" + status);
			} else if (single) {
				String[] entry = found.get(0);
				lines.add("ACCTNUM=" + entry[0] + "\tSUBACCTNUM=" + entry[1] + "\tUNITS=" + units + "\t" + usage(entry, units));
			} else {
				lines.add(model);
				lines.add("UNITS=" + units);
				for (String[] entry : found) {
					lines.add(entry[0] + "\t" + entry[1] + "\t" + usage(entry, units));
				}
			}
		}

		/** Bond, vellum, film and scan usage in the units asked for, TAB separated. */
		private String usage(String[] entry, String units) {
			double factor = units.equals("FT") ? SQUARE_FEET_PER_SQUARE_METRE : 100.0;
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < 6; i++) {
				sb.append(i > 2 ? "\t" : "").append(String.format(Locale.ROOT, "%.1f", Double.parseDouble(entry[i]) * factor));
			}
			return sb.toString();
		}

		private void startJob(Map<String, String> values) throws IOException {
			if (jobOpen) {
				return;
			}
			jobOpen = true;
			jobName = values.containsKey("NAME") ? values.get("NAME") : "";
			password = values.get("PASSWORD");
			priority = 5;
			documents = 0;
			dataBytes = 0;
			language = "AUTO";
			jobCancelled = false;
			spoolFile = File.createTempFile("incoming", ".part", spoolDir);
			spool = new BufferedOutputStream(new FileOutputStream(spoolFile));
			preamble.writeTo(spool);
			preamble.reset();
		}

		/**
		 * Ends the job: with a document and not cancelled, it joins the queue and its spool file is kept.
		 */
		private void endJob() {
			if (!jobOpen) {
				return;
			}
			closeSpool();
			if (documents > 0 && !jobCancelled) {
				Job job = new Job();
				job.name = jobName;
				job.owner = owner;
				job.priority = priority;
				job.format = language;
				job.size = dataBytes;
				synchronized (FinessDevice.this) {
					job.id = nextJobId++;
					spoolFile.renameTo(new File(spoolDir, String.format("job-%04d.prn", job.id)));
					queue.add(job);
				}
			} else {
				spoolFile.delete();
			}
			spoolFile = null;
			jobOpen = false;
			password = null;
		}

		private void closeSpool() {
			closeQuietly(spool);
			spool = null;
		}

		private void set(Map<String, String> values) {
			if (values.containsKey("OWNER")) {
				owner = values.get("OWNER");
			}
			String value = values.get("PRIORITY");
			if (value != null && value.matches("([1-9]|10)")) {
				priority = Integer.parseInt(value);
			}
		}

		/**
		 * XESCANCEL by USERJOBID or by NAME (the rest of the line), XESJOBSET USERJOBID PRIORITY;
		 * both only for the owner's jobs.
		 */
		private void comment(String kind, String body) {
			Map<String, String> values = values(body);
			String id = values.get("USERJOBID");
			if (kind.equals("XESCANCEL")) {
				int at = body.toUpperCase(Locale.ROOT).indexOf("NAME=");
				String name = id == null && at >= 0 ? unquote(body.substring(at + 5).trim()) : null;
				if (name != null && jobOpen && name.equals(jobName)) {
					jobCancelled = true;
				}
				synchronized (FinessDevice.this) {
					for (int i = queue.size() - 1; i >= 0; i--) {
						Job job = queue.get(i);
						if (job.owner.equals(owner) && (String.valueOf(job.id).equals(id) || job.name.equals(name))) {
							queue.remove(i);
						}
					}
				}
			} else if (kind.equals("XESJOBSET")) {
				String value = values.get("PRIORITY");
				if (value == null || !value.matches("([1-9]|10)")) {
					return;
				}
				synchronized (FinessDevice.this) {
					for (Job job : queue) {
						if (job.owner.equals(owner) && String.valueOf(job.id).equals(id)) {
							job.priority = Integer.parseInt(value);
						}
					}
				}
			}
		}
	}

	private void forget(Socket socket) {
		connections.remove(socket);
		closeQuietly(socket);
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// closed anyway
		}
	}

	// ---------------------------------------------------------------- FTP

	/**
	 * One FTP control connection: single-line replies, passive data connections only.
	 */
	private final class FtpSession implements Runnable {
		private final Socket socket;
		private OutputStream out;
		private File directory;
		private String user = null;
		private boolean loggedIn = false;
		private ServerSocket passive = null;

		FtpSession(Socket socket) {
			this.socket = socket;
			this.directory = scanDir.getAbsoluteFile();
		}

		public void run() {
			try {
				socket.setSoTimeout(FTP_IDLE_TIMEOUT);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
				out = socket.getOutputStream();
				reply("220 " + model + " FTP server ready.");
				String line;
				while ((line = in.readLine()) != null && command(line.trim())) {
					// next command
				}
			} catch (IOException ioe) {
				// the connection ended or was idle too long
			} finally {
				closePassive();
				forget(socket);
			}
		}

		private void reply(String text) throws IOException {
			out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		/**
		 * @return false after QUIT
		 */
		private boolean command(String line) throws IOException {
			int space = line.indexOf(' ');
			String verb = (space < 0 ? line : line.substring(0, space)).toUpperCase(Locale.ROOT);
			String argument = space < 0 ? "" : line.substring(space + 1).trim();
			if (verb.equals("USER")) {
				user = argument;
				loggedIn = false;
				reply("331 Password required for " + argument + ".");
			} else if (verb.equals("PASS")) {
				String[] login = mailbox == null ? new String[] {"drt", "drt"} : mailbox;
				loggedIn = login[0].equals(user) && login[1].equals(argument);
				if (loggedIn && mailbox != null) {
					directory = new File(scanDir, mailbox[0]).getAbsoluteFile();
				}
				reply(loggedIn ? "230 User " + user + " logged in." : "530 Login incorrect.");
			} else if (verb.equals("QUIT")) {
				reply("221 Goodbye.");
				return false;
			} else if (!loggedIn) {
				reply("530 Please login with USER and PASS.");
			} else {
				switch (verb) {
				case "CWD": changeDirectory(argument); break;
				case "TYPE":
					if (argument.equalsIgnoreCase("A") || argument.equalsIgnoreCase("I")) {
						reply("200 Type set to " + argument.toUpperCase(Locale.ROOT) + ".");
					} else {
						reply("504 Type " + argument + " not implemented.");
					}
					break;
				case "PASV":
					closePassive();
					passive = new ServerSocket(0, 1, loopback);
					passive.setSoTimeout(FTP_DATA_TIMEOUT);
					int port = passive.getLocalPort();
					reply("227 Entering Passive Mode (127,0,0,1," + (port >> 8) + "," + (port & 255) + ")");
					break;
				case "NLST": list(); break;
				case "RETR": send(argument); break;
				case "DELE":
					File file = file(argument);
					if (file != null && file.isFile() && file.delete()) {
						reply("250 DELE command successful.");
					} else {
						reply("550 " + argument + ": No such file.");
					}
					break;
				default: reply("502 " + verb + " not implemented.");
				}
			}
			return true;
		}

		/**
		 * Changes to a folder below the scan folder, relative to the current one ("/" = the scan folder).
		 */
		private void changeDirectory(String path) throws IOException {
			File root = scanDir.getCanonicalFile();
			File dir = new File(path.startsWith("/") ? root : directory, path).getCanonicalFile();
			if (dir.isDirectory() && (dir.equals(root) || dir.getPath().startsWith(root.getPath() + File.separator))) {
				directory = dir;
				reply("250 CWD command successful.");
			} else {
				reply("550 " + path + ": No such directory.");
			}
		}

		/** A plain file name in the current folder, or null for a path. */
		private File file(String name) {
			if (name.isEmpty() || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals("..")) {
				return null;
			}
			return new File(directory, name);
		}

		private void list() throws IOException {
			Socket data = acceptData();
			if (data == null) {
				return;
			}
			try {
				reply("150 Opening ASCII mode data connection for file list.");
				String[] names = directory.list();
				if (names == null) {
					names = new String[0];
				}
				Arrays.sort(names);
				StringBuilder sb = new StringBuilder();
				for (String name : names) {
					if (new File(directory, name).isFile()) {
						sb.append(name).append("\r\n");
					}
				}
				data.getOutputStream().write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
			} finally {
				data.close();
			}
			reply("226 Transfer complete.");
		}

		private void send(String name) throws IOException {
			File file = file(name);
			if (file == null || !file.isFile()) {
				closePassive();
				reply("550 " + name + ": No such file.");
				return;
			}
			int port = passive == null ? 0 : passive.getLocalPort();
			Socket data = acceptData();
			if (data == null) {
				return;
			}
			try (InputStream in = new FileInputStream(file)) {
				reply("150 Opening BINARY mode data connection (127.0.0.1," + port + ") (" + file.length() + " bytes).");
				OutputStream dataOut = data.getOutputStream();
				byte[] buffer = new byte[65536];
				int n;
				while ((n = in.read(buffer)) > 0) {
					dataOut.write(buffer, 0, n);
				}
			} finally {
				data.close();
			}
			reply("226 Transfer complete.");
		}

		/**
		 * Takes the data connection the client makes after PASV.
		 *
		 * @return the connection, or null after an error reply
		 */
		private Socket acceptData() throws IOException {
			if (passive == null) {
				reply("425 Use PASV first.");
				return null;
			}
			try {
				return passive.accept();
			} catch (SocketTimeoutException ste) {
				reply("425 Cannot open data connection.");
				return null;
			} finally {
				closePassive();
			}
		}

		private void closePassive() {
			closeQuietly(passive);
			passive = null;
		}
	}
}
