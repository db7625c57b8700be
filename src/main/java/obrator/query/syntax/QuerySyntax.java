package obrator.query.syntax;

import obrator.query.Query;

/**
 * Contract for converting query objects into the proprietary query syntax of
 * some information source.
 */
public interface QuerySyntax {

    /**
     * Converts a query object to the proprietary syntax.
     * @param query query object
     * @return query string in a proprietary syntax
     */
    String convert(Query query);

}
