package ai.syvoria.wsap.models;

import java.time.LocalDateTime;

/**
 * Domain model for LTFI WSAP
 * Represents a domain verification entry for an entity.
 */
public class Domain {
    
    private String domain;
    
    private boolean isVerified;
    
    private boolean isPrimary;
    
    private LocalDateTime verifiedAt;
    
    // Constructors
    public Domain() {
        // Both flags start false and verifiedAt stays null, so the one-argument constructor gives
        // an unverified, non-primary domain.
        this.isVerified = false;
        this.isPrimary = false;
    }
    
    /**
     * Create a domain with just the domain name
     * @param domain The domain name
     */
    public Domain(String domain) {
        this();
        this.domain = domain;
    }
    
    /**
     * Create a domain with all fields
     * @param domain The domain name
     * @param isVerified Whether the domain is verified
     * @param isPrimary Whether this is the primary domain
     */
    public Domain(String domain, boolean isVerified, boolean isPrimary) {
        // Does not chain to this(), so the flags come only from the arguments.
        this.domain = domain;
        this.isVerified = isVerified;
        this.isPrimary = isPrimary;
        // A verified domain gets the construction time as verifiedAt, not the time the domain was
        // actually verified.
        if (isVerified) {
            this.verifiedAt = LocalDateTime.now();
        }
    }
    
    // Getters
    public String getDomain() {
        return domain;
    }
    
    public boolean isVerified() {
        return isVerified;
    }
    
    public boolean isPrimary() {
        return isPrimary;
    }
    
    public LocalDateTime getVerifiedAt() {
        return verifiedAt;
    }
    
    // Setters
    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    public void setVerified(boolean verified) {
        this.isVerified = verified;
        // An existing timestamp is kept. Setting false does not clear verifiedAt, so it can be
        // non-null on an unverified domain.
        if (verified && this.verifiedAt == null) {
            this.verifiedAt = LocalDateTime.now();
        }
    }
    
    public void setPrimary(boolean primary) {
        this.isPrimary = primary;
    }
    
    public void setVerifiedAt(LocalDateTime verifiedAt) {
        this.verifiedAt = verifiedAt;
    }
    
    @Override
    public String toString() {
        return "Domain{" +
                "domain='" + domain + '\'' +
                ", isVerified=" + isVerified +
                ", isPrimary=" + isPrimary +
                ", verifiedAt=" + verifiedAt +
                '}';
    }
}
