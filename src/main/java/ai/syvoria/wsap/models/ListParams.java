/*
 * Holds the optional filters and paging for Client.listEntities; each field stays null until its
 * setter is called. ClientTest shows set fields going out in the query as page, page_size,
 * entity_type, is_verified, is_active and search, in that order, with URL-encoded values.
 */
package ai.syvoria.wsap.models;

/**
 * Query parameters for listing entities. A null field is left out of the query.
 */
public class ListParams {
    
    /**
     * Boxed types let an unset value (null) be told apart from 0 or false, so setIsActive(false)
     * still sends is_active=false.
     */
    private Integer page;
    private Integer pageSize;
    /**
     * A plain string, not EntityType: the caller passes the wire value, such as company.
     */
    private String entityType;
    private Boolean isVerified;
    private Boolean isActive;
    private String search;
    
    // Default constructor
    public ListParams() {
    }
    
    // Getters
    public Integer getPage() {
        return page;
    }
    
    public Integer getPageSize() {
        return pageSize;
    }
    
    public String getEntityType() {
        return entityType;
    }
    
    public Boolean getIsVerified() {
        return isVerified;
    }
    
    public Boolean getIsActive() {
        return isActive;
    }
    
    public String getSearch() {
        return search;
    }
    
    // Setters
    public void setPage(Integer page) {
        this.page = page;
    }
    
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
    
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
    
    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }
    
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
    
    public void setSearch(String search) {
        this.search = search;
    }
    
    @Override
    public String toString() {
        return "ListParams{" +
                "page=" + page +
                ", pageSize=" + pageSize +
                ", entityType='" + entityType + '\'' +
                ", isVerified=" + isVerified +
                ", isActive=" + isActive +
                ", search='" + search + '\'' +
                '}';
    }
}
