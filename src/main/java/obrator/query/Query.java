/*
 * Mutable holder for a search: identifiers in the order they were added, plus an optional organism
 * whose presence hasOrganism reports.
 */
package obrator.query;

import java.util.ArrayList;
import java.util.List;

public class Query {

  private final List<Identifier> identifiers = new ArrayList<Identifier>();
  private Organism organism;

  public void addIdentifier(Identifier identifier) {
    identifiers.add(identifier);
  }

  public List<Identifier> getIdentifiers() {
    // Returns the live list, so callers can change it.
    return identifiers;
  }

  public Organism getOrganism() {
    return organism;
  }

  public boolean hasOrganism() {
    if (organism != null) {
      return true;
    } else {
      return false;
    }
  }

  public void setOrganism(Organism organism) {
    this.organism = organism;
  }
}
