/*
 * Specializes PaginatedResponse for entities with entity-named accessors that delegate to the
 * inherited results, and a toString that prints how many entities are held rather than each one.
 * WSAPClient deserializes entity listings into this type, and Client rebuilds one from the paging
 * fields.
 */
package ai.syvoria.wsap.models;

import java.util.List;

/**
 * Entity list response model
 * Contains paginated list of entities with metadata.
 */
public class EntityListResponse extends PaginatedResponse<Entity> {
    
    // Constructors
    public EntityListResponse() {
        super();
    }
    
    public EntityListResponse(int count, String next, String previous, List<Entity> entities) {
        super(count, next, previous, entities);
    }
    
    // Convenience methods for entity-specific naming
    public List<Entity> getEntities() {
        return getResults();
    }
    
    public void setEntities(List<Entity> entities) {
        setResults(entities);
    }
    
    // Additional convenience methods
    public int getEntityCount() {
        // Delegates to the inherited getPageSize, so the value is whatever that method computes
        // for the current page.
        return getPageSize();
    }
    
    @Override
    public String toString() {
        return "EntityListResponse{" +
                "count=" + getCount() +
                ", next='" + getNext() + '\'' +
                ", previous='" + getPrevious() + '\'' +
                ", entities=" + (getResults() != null ? getResults().size() + " entities" : "null") +
                '}';
    }
}
