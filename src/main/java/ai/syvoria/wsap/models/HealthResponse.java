/*
 * Holds one health report: an overall status string, version, creation timestamp, uptime and
 * environment, plus loosely typed maps for services, database and cache. The helper methods only
 * read these fields. Overall health accepts two status words, while the database and cache checks
 * look up a "status" entry in their maps. Uptime is rendered as a day/hour/minute/second string.
 * Every field is mutable, and the maps are kept as the same objects passed to the setters.
 */
package ai.syvoria.wsap.models;

import java.time.LocalDateTime;
import java.util.Map;

public class HealthResponse {
    
    private String status;
    private String version;
    private LocalDateTime timestamp;
    private Map<String, Object> services;
    /**
     * Only the "status" entry of this map and of the cache map is read by the class. It must hold
     * a String or null, because the value is cast before it is compared.
     */
    private Map<String, Object> database;
    private Map<String, Object> cache;
    /**
     * Treated as a count of seconds by getUptimeFormatted; zero or a negative value means unknown.
     */
    private long uptime;
    private String environment;
    
    // Default constructor
    public HealthResponse() {
        // Both constructors stamp the creation time, since the status constructor chains here
        // through this().
        this.timestamp = LocalDateTime.now();
    }
    
    public HealthResponse(String status) {
        this();
        this.status = status;
    }
    
    // Getters
    public String getStatus() {
        return status;
    }
    
    public String getVersion() {
        return version;
    }
    
    public LocalDateTime getTimestamp() {
        return timestamp;
    }
    
    public Map<String, Object> getServices() {
        return services;
    }
    
    public Map<String, Object> getDatabase() {
        return database;
    }
    
    public Map<String, Object> getCache() {
        return cache;
    }
    
    public long getUptime() {
        return uptime;
    }
    
    public String getEnvironment() {
        return environment;
    }
    
    // Setters
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public void setTimestamp(LocalDateTime timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setServices(Map<String, Object> services) {
        this.services = services;
    }
    
    public void setDatabase(Map<String, Object> database) {
        this.database = database;
    }
    
    public void setCache(Map<String, Object> cache) {
        this.cache = cache;
    }
    
    public void setUptime(long uptime) {
        this.uptime = uptime;
    }
    
    public void setEnvironment(String environment) {
        this.environment = environment;
    }
    
    // Convenience methods
    public boolean isHealthy() {
        // Case-insensitive, so "OK" or "Healthy" also pass. A null status yields false rather than
        // throwing, because the literal is the receiver.
        return "healthy".equalsIgnoreCase(status) || "ok".equalsIgnoreCase(status);
    }
    
    public boolean isDatabaseHealthy() {
        // A missing map or a missing "status" entry gives false. The entry is cast to String, so a
        // non-string value there throws ClassCastException; isCacheHealthy follows the same rule.
        return database != null && "healthy".equalsIgnoreCase((String) database.get("status"));
    }
    
    public boolean isCacheHealthy() {
        return cache != null && "healthy".equalsIgnoreCase((String) cache.get("status"));
    }
    
    public String getUptimeFormatted() {
        if (uptime <= 0) {
            return "Unknown";
        }
        
        long seconds = uptime;
        // Peels off whole days, then hours, then minutes, keeping the remainder each time; for
        // example, 90061 gives 1 day, 1 hour, 1 minute and 1 second.
        long days = seconds / 86400;
        seconds %= 86400;
        long hours = seconds / 3600;
        seconds %= 3600;
        long minutes = seconds / 60;
        seconds %= 60;
        
        StringBuilder sb = new StringBuilder();
        // Zero-valued larger units are skipped, but seconds are always appended, so 3605 becomes
        // "1h 5s" and 60 becomes "1m 0s".
        if (days > 0) {
            sb.append(days).append("d ");
        }
        if (hours > 0) {
            sb.append(hours).append("h ");
        }
        if (minutes > 0) {
            sb.append(minutes).append("m ");
        }
        sb.append(seconds).append("s");
        
        return sb.toString();
    }
    
    @Override
    public String toString() {
        return "HealthResponse{" +
                "status='" + status + '\'' +
                ", version='" + version + '\'' +
                ", timestamp=" + timestamp +
                ", services=" + services +
                ", database=" + database +
                ", cache=" + cache +
                ", uptime=" + uptime +
                ", environment='" + environment + '\'' +
                '}';
    }
}
