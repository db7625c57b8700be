/*
 * Queries STRING with two requests. The first sends the converted query, plus a minimum score when
 * one is given, and keeps each response line as a partner id. The second resolves those ids, sent
 * as SYMBOL identifiers, and feeds each response line with the confidence to a StringParser, whose
 * collected interactors are returned. The UniProt variants in AbstractService map the results
 * through StringUniprotMapper.
 */
package obrator.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import obrator.domain.Interactor;
import obrator.mapping.StringUniprotMapper;
import obrator.parser.Parser;
import obrator.parser.StringParser;
import obrator.query.Identifier;
import obrator.query.Query;
import obrator.query.syntax.QuerySyntax;
import obrator.query.syntax.StringQuerySyntax;

public class StringService extends AbstractService implements Service {

    /**
     * Multiplier that turns the confidence into the integer required score.
     */
    public static final int SCORE_MAX = 999;

    private static final String URL_BASE_INTERACTORS = "http://string-db.org/api/tsv-no-header/interactors?";
    private static final String URL_BASE_DETAIL = "http://string-db.org/api/tsv-no-header/resolveList?";
    private static final String SERVICE_NAME = "STRING";
    private static final String SCORE_PARAM = "&required_score=";

    private final QuerySyntax syntax;

    public StringService() {
        super(new StringUniprotMapper());
        this.syntax = new StringQuerySyntax();
    }

    @Override
    public List<Interactor> getInteractors(final Query query,
            final float confidence) {
        final Parser parser = new StringParser();
        final List<String> ids = new ArrayList<String>();
        try {
            String params = syntax.convert(query);
            // This is an exact comparison against the -1 sentinel; any other value is scaled and
            // rounded, so 0.4 * 999 = 399.6 gives "&required_score=400".
            if (confidence != IGNORE_CONFIDENCE) {
                params += SCORE_PARAM + Math.round(confidence * SCORE_MAX);
            }
            final URL url = new URL(URL_BASE_INTERACTORS + params);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            try {
                String line;
                // Each whole line is stored as one id without splitting, so the second request
                // receives exactly the text of these lines.
                while ((line = reader.readLine()) != null) {
                    ids.add(line);
                }
            } finally {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }

        // Built only after the first response has been fully read. An empty first result still
        // sends a second request, whose identifier parameter then has an empty value.
        final Query detailQuery = new Query();
        for (final String id : ids) {
            detailQuery.addIdentifier(new Identifier(id, Identifier.Type.SYMBOL));
        }

        try {
            final URL url = new URL(URL_BASE_DETAIL + syntax.convert(detailQuery));
            final BufferedReader reader = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only this second response goes through the parser; the lines of the first
                    // response serve only as ids.
                    parser.parse(line, confidence);
                }
            } finally {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }

        return parser.getInteractors();
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

}
