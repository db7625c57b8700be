/*
 * Looks up a UniProt accession and organism id for an interactor by its gene symbol and organism
 * name. It returns an enriched copy, or the original when nothing is found.
 */
package obrator.mapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import obrator.domain.Interactor;

public class IhopUniprotMapper implements Mapper {

  private final static Pattern SEPARATOR = Pattern.compile("\t");

  private final static String URL =
      "http://www.uniprot.org/uniprot/?query=gene:%s+AND+organism:\"%s\"&format=tab&columns=id,organism-id";

  @Override
  public Interactor map(Interactor interactor) {
    try {
      URL url =
          new URL(String.format(URL, interactor.getSymbol(),
              URLEncoder.encode(interactor.getOrganismName(), "UTF-8")));
      // The response is tab-separated text whose first line is a column header. That header is
      // skipped, and only the first result row is used.
      BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
      try {
        reader.readLine();
        String line = null;
        if ((line = reader.readLine()) != null) {
          String[] columns = SEPARATOR.split(line);
          String accession = columns[0];
          // Columns follow the requested id,organism-id order; a row without a tab throws here.
          String organismId = columns[1];
          Interactor mapped = Interactor.copy(interactor);
          mapped.setAccession(accession);
          mapped.setOrganismId(organismId);
          return mapped;
        }
      } finally {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (MalformedURLException e) {
      // A malformed URL is only logged and falls through to returning the unchanged input; other
      // I/O failures propagate unchecked.
      e.printStackTrace();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return interactor;
  }
}
