/*
 * Implements the no-confidence and UniProt variants of Service on top of the one abstract
 * getInteractors(query, confidence) that subclasses supply. Results are converted with the Mapper
 * that the subclass passes in.
 */
package obrator.service;

import java.util.ArrayList;
import java.util.List;

import obrator.domain.Interactor;
import obrator.mapping.Mapper;
import obrator.query.Query;

public abstract class AbstractService implements Service {

    private final Mapper mapper;

    public AbstractService(final Mapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Passes IGNORE_CONFIDENCE so no minimum score is applied.
     */
    @Override
    public List<Interactor> getInteractors(final Query query) {
        return getInteractors(query, IGNORE_CONFIDENCE);
    }

    @Override
    public abstract List<Interactor> getInteractors(final Query query,
            final float confidence);

    @Override
    public List<Interactor> getUniprotInteractors(final Query query) {
        return toUniprot(getInteractors(query, IGNORE_CONFIDENCE));
    }

    @Override
    public List<Interactor> getUniprotInteractors(final Query query,
            final float confidence) {
        return toUniprot(getInteractors(query, confidence));
    }

    /**
     * Builds a new list with one mapped entry per input, in input order; the input list itself is
     * not modified.
     */
    private List<Interactor> toUniprot(final List<Interactor> interactors) {
        final List<Interactor> c = new ArrayList<Interactor>();
        for (final Interactor interactor : interactors) {
            c.add(mapper.map(interactor));
        }
        return c;
    }

}
