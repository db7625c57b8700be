package obrator.mapping;

import obrator.domain.Interactor;

/**
 * Turns an interactor into one carrying database mappings, such as an accession.
 */
public interface Mapper {
  
  public Interactor map(Interactor interactor);
  
}
