/*
 * Stand-in for the STRING, iHOP and UniProt web services, which cannot be reached
 * here. The library reaches it through the JVM's standard proxy settings
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so the URLs in its code stay
 * as they are. Every answer is computed from proteins.tsv, links.tsv and
 * mentions.tsv in stubs/, read relative to the working directory.
 *
 * Run: java stubs/WebServices.java [port]   (port 8089 when none is given)
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebServices {

    // columns of proteins.tsv
    private static final int STRING_ID = 0;
    private static final int TAXON = 1;
    private static final int ORGANISM = 2;
    private static final int SYMBOL = 3;
    private static final int DESCRIPTION = 4;
    private static final int ACCESSION = 5;
    private static final int GENE = 6;

    private static final String RECORD = ("{'GENE',%s,'rz','%d','org_name','%s','org_id','%s',"
            + "'symbol','%s','name','%s','z','%s'}").replace("'", "\\\"");

    /**
     * Only queries of the form gene:NAME AND organism:NAME, with the organism optionally quoted,
     * are understood in this stub, and any other query gets just the header line; UniProt itself
     * accepts its full query language.
     */
    private static final Pattern UNIPROT_QUERY = Pattern.compile("gene:(\\S+) AND organism:\"?([^\"]*)\"?");

    public static void main(final String[] args) throws IOException {
        final ServerSocket server = open(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("STRING, iHOP and UniProt stand-in on port " + server.getLocalPort());
        serve(server);
    }

    /** Starts the stand-in on a free port in a daemon thread and returns the port. */
    public static int start() throws IOException {
        final ServerSocket server = open(0);
        final Thread thread = new Thread(() -> serve(server));
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    private static ServerSocket open(final int port) throws IOException {
        return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private static void serve(final ServerSocket server) {
        while (true) {
            try (Socket socket = server.accept()) {
                answer(socket);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void answer(final Socket socket) throws IOException {
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                StandardCharsets.ISO_8859_1));
        final String requestLine = in.readLine();
        String header = requestLine;
        while (header != null && !header.isEmpty()) {
            header = in.readLine();
        }
        if (requestLine == null) {
            return;
        }
        final String target = requestLine.split(" ")[1];
        final int query = target.indexOf('?');
        final String path = target.substring(target.indexOf('/', target.indexOf("//") + 2),
                query < 0 ? target.length() : query);
        final Map<String, String> params = new HashMap<>();
        if (query >= 0) {
            for (final String pair : target.substring(query + 1).split("&")) {
                final String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
            }
        }
        String status = "200 OK";
        String body;
        if (!params.getOrDefault("required_score", "0").matches("\\d+")) {
            status = "400 Bad Request";
            body = "required_score must be a whole number\n";
        } else if (path.equals("/api/tsv-no-header/interactors")) {
            body = interactors(params);
        } else if (path.equals("/api/tsv-no-header/resolveList")) {
            body = resolveList(params);
        } else if (path.equals("/UniPub/iHOP/in")) {
            body = ihop(params);
        } else if (path.equals("/uniprot/")) {
            body = uniprot(params);
        } else {
            status = "404 Not Found";
            body = "Not found: " + path + "\n";
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        final OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** STRING: one STRING id a line of each partner of the proteins named, scored at least required_score. */
    private static String interactors(final Map<String, String> params) throws IOException {
        final int required = Integer.parseInt(params.getOrDefault("required_score", "0"));
        final Set<String> asked = new LinkedHashSet<>();
        for (final String identifier : identifiers(params)) {
            for (final String[] protein : proteins(identifier, params.get("species"))) {
                asked.add(protein[STRING_ID]);
            }
        }
        final Set<String> partners = new LinkedHashSet<>();
        for (final String[] link : rows("links.tsv")) {
            if (Integer.parseInt(link[2]) >= required) {
                if (asked.contains(link[0])) {
                    partners.add(link[1]);
                }
                if (asked.contains(link[1])) {
                    partners.add(link[0]);
                }
            }
        }
        final StringBuilder body = new StringBuilder();
        for (final String partner : partners) {
            body.append(partner).append('\n');
        }
        return body.toString();
    }

    /** STRING: the identifier asked, STRING id, taxon, organism, symbol and description of each known one. */
    private static String resolveList(final Map<String, String> params) throws IOException {
        final StringBuilder body = new StringBuilder();
        for (final String identifier : identifiers(params)) {
            for (final String[] protein : proteins(identifier, null)) {
                body.append(String.join("\t", identifier, protein[STRING_ID], protein[TAXON], protein[ORGANISM],
                        protein[SYMBOL], protein[DESCRIPTION])).append('\n');
            }
        }
        return body.toString();
    }

    /** iHOP: a page with a setP line for each publication that mentions the gene asked for. */
    private static String ihop(final Map<String, String> params) throws IOException {
        final String dbref = params.get("dbrefs_1");
        final String name = dbref != null ? dbref.substring(dbref.indexOf('|') + 1) : params.get("syns_1");
        final Set<String> asked = new LinkedHashSet<>();
        for (final String[] protein : proteins(name, params.get("ncbi_tax_id_1"))) {
            asked.add(protein[GENE]);
        }
        final Map<String, String[]> genes = new HashMap<>();
        for (final String[] protein : rows("proteins.tsv")) {
            genes.put(protein[GENE], protein);
        }
        final Map<String, List<String[]>> publications = new LinkedHashMap<>();
        for (final String[] mention : rows("mentions.tsv")) {
            publications.computeIfAbsent(mention[0], pmid -> new ArrayList<>()).add(mention);
        }
        final StringBuilder page = new StringBuilder("<html>\n<script type=\"text/javascript\">\n");
        for (final Map.Entry<String, List<String[]>> publication : publications.entrySet()) {
            final List<String> records = new ArrayList<>();
            String askedScore = null;
            for (final String[] mention : publication.getValue()) {
                final String[] gene = genes.get(mention[1]);
                if (asked.contains(mention[1])) {
                    askedScore = mention[2];
                } else {
                    records.add(String.format(RECORD, gene[GENE], records.size() + 1, gene[ORGANISM], gene[TAXON],
                            gene[SYMBOL], gene[DESCRIPTION], mention[2]));
                }
            }
            if (askedScore != null) {
                page.append(" setP(\"[").append(String.join(",", records)).append("]\", \"")
                        .append(publication.getKey()).append("\", ").append(Float.parseFloat(askedScore))
                        .append(", ").append(records.size()).append(");\n");
            }
        }
        return page.append("</script>\n</html>\n").toString();
    }

    /** UniProt: a header line, then the asked columns of each entry of the gene in the organism. */
    private static String uniprot(final Map<String, String> params) throws IOException {
        final Matcher query = UNIPROT_QUERY.matcher(params.get("query"));
        final String[] columns = params.get("columns").split(",");
        final StringBuilder body = new StringBuilder(String.join("\t", columns)).append('\n');
        if (query.matches()) {
            for (final String[] protein : proteins(query.group(1), query.group(2))) {
                final List<String> values = new ArrayList<>();
                for (final String column : columns) {
                    // In this stub every column except organism-id is filled with the accession,
                    // whereas UniProt returns each requested column's own field.
                    values.add(column.equals("organism-id") ? protein[TAXON] : protein[ACCESSION]);
                }
                body.append(String.join("\t", values)).append('\n');
            }
        }
        return body.toString();
    }

    private static String[] identifiers(final Map<String, String> params) {
        final String identifiers = params.containsKey("identifiers") ? params.get("identifiers")
                : params.get("identifier");
        return identifiers == null ? new String[0] : identifiers.split("\r");
    }

    /** The proteins a symbol, STRING id or UniProt accession names, within an organism (taxon or name) if given. */
    private static List<String[]> proteins(final String name, final String organism) throws IOException {
        final List<String[]> found = new ArrayList<>();
        for (final String[] protein : rows("proteins.tsv")) {
            if ((protein[SYMBOL].equalsIgnoreCase(name) || protein[STRING_ID].equals(name)
                    || protein[ACCESSION].equals(name))
                    && (organism == null || organism.equals(protein[TAXON])
                    || organism.equalsIgnoreCase(protein[ORGANISM]))) {
                found.add(protein);
            }
        }
        return found;
    }

    private static List<String[]> rows(final String file) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        final List<String> lines = Files.readAllLines(Paths.get("stubs", file), StandardCharsets.UTF_8);
        for (final String line : lines.subList(1, lines.size())) {
            rows.add(line.split("\t"));
        }
        return rows;
    }

}
