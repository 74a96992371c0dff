package ai.syvoria.wsap.models;

import java.util.List;

/**
 * One page of a list reply: the total count, links to the next and previous pages, and this
 * page's results.
 */
public class PaginatedResponse<T> {
    
    private int count;
    private String next;
    private String previous;
    private List<T> results;
    
    // Constructors
    public PaginatedResponse() {
    }
    
    public PaginatedResponse(int count, String next, String previous, List<T> results) {
        this.count = count;
        this.next = next;
        this.previous = previous;
        this.results = results;
    }
    
    // Getters
    public int getCount() {
        return count;
    }
    
    public String getNext() {
        return next;
    }
    
    public String getPrevious() {
        return previous;
    }
    
    public List<T> getResults() {
        return results;
    }
    
    /**
     * The number of results on this page, 0 when there are none.
     */
    public int getPageSize() {
        return results != null ? results.size() : 0;
    }
    
    // Setters
    public void setResults(List<T> results) {
        this.results = results;
    }
}
