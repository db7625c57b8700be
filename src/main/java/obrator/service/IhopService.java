/*
 * Queries the iHOP web service: IhopQuerySyntax turns the query into URL parameters, the response
 * is read line by line into an IhopParser, and the parser's collected interactors are returned.
 * The UniProt variants inherited from AbstractService map these results through IhopUniprotMapper.
 */
package obrator.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import obrator.domain.Interactor;
import obrator.mapping.IhopUniprotMapper;
import obrator.parser.IhopParser;
import obrator.parser.Parser;
import obrator.query.Query;
import obrator.query.syntax.IhopQuerySyntax;
import obrator.query.syntax.QuerySyntax;

public class IhopService extends AbstractService implements Service {

    public static final int SCORE_HIGH = 30;

    private static final String URL_BASE = "http://www.ihop-net.org/UniPub/iHOP/in?";
    private static final String SERVICE_NAME = "iHOP";

    private final QuerySyntax syntax;

    public IhopService() {
        super(new IhopUniprotMapper());
        this.syntax = new IhopQuerySyntax();
    }

    @Override
    public List<Interactor> getInteractors(final Query query,
            final float confidence) {
        // A new parser is created on each call, so results never carry over between calls.
        final Parser parser = new IhopParser();
        try {
            final URL url = new URL(URL_BASE + syntax.convert(query));
            final BufferedReader reader = new BufferedReader(new InputStreamReader(
                    url.openStream()));
            // The finally block closes the stream even when reading or parsing throws; a failure
            // while closing is only printed.
            try {
                String line;
                while ((line = reader.readLine()) != null) {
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
