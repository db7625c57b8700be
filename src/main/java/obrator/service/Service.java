package obrator.service;

import java.util.List;

import obrator.domain.Interactor;
import obrator.query.Query;

/**
 * Contract for information services.
 */
public interface Service {

    /**
     * Confidence value meaning that no minimum confidence is applied.
     */
    float IGNORE_CONFIDENCE = -1;

    /**
     * Returns the service name.
     * @return service name
     */
    String getName();

    /**
     * Retrieves partners for the provided query.
     * @param query query object
     * @return list of interactors
     */
    List<Interactor> getInteractors(Query query);

    /**
     * Retrieves partners for the provided query and confidence score.
     * @param query query object
     * @param confidence minimum confidence value
     * @return list of interactors
     */
    List<Interactor> getInteractors(Query query, float confidence);

    /**
     * Retrieves partners for the provided query in Uniprot format.
     * @param query query object
     * @return list of interactors
     */
    List<Interactor> getUniprotInteractors(Query query);

    /**
     * Retrieves partners for the provided query and confidence score in
     * Uniprot format.
     * @param query query object
     * @param confidence minimum confidence value
     * @return list of interactors
     */
    List<Interactor> getUniprotInteractors(Query query, float confidence);

}
