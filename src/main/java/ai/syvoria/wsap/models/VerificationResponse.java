/*
 * Mirrors Verification field for field, with the same defaults, status helpers and attempt check,
 * but has only a no-argument constructor. For that reason, txtRecordName and txtRecordValue are
 * never derived here; they stay null until set directly. Status values are plain strings compared
 * case-sensitively, so the helpers recognise only the exact lowercase words.
 */
package ai.syvoria.wsap.models;

import java.time.LocalDateTime;

public class VerificationResponse {
    
    private String id;
    
    private Integer entity;
    
    private String domain;
    
    private String verificationToken;
    
    private String txtRecordName;
    
    private String txtRecordValue;
    
    /**
     * Defaults match Verification: method "dns", status "pending", 0 attempts and a limit of 3.
     * Values set later replace them.
     */
    private String verificationMethod = "dns";
    
    private String status = "pending";
    
    private LocalDateTime verifiedAt;
    
    /**
     * Only setAttempts changes this value, so hasReachedMaxAttempts reflects just what callers
     * have stored.
     */
    private int attempts = 0;
    
    private int maxAttempts = 3;
    
    // Default constructor
    public VerificationResponse() {
    }
    
    // Getters
    public String getId() {
        return id;
    }
    
    public Integer getEntity() {
        return entity;
    }
    
    public String getDomain() {
        return domain;
    }
    
    public String getVerificationToken() {
        return verificationToken;
    }
    
    public String getTxtRecordName() {
        // Null unless setTxtRecordName has been called, since no constructor builds it from the
        // domain.
        return txtRecordName;
    }
    
    public String getTxtRecordValue() {
        return txtRecordValue;
    }
    
    public String getVerificationMethod() {
        return verificationMethod;
    }
    
    public String getStatus() {
        return status;
    }
    
    public LocalDateTime getVerifiedAt() {
        return verifiedAt;
    }
    
    public int getAttempts() {
        return attempts;
    }
    
    public int getMaxAttempts() {
        return maxAttempts;
    }
    
    // Setters
    public void setId(String id) {
        this.id = id;
    }
    
    public void setEntity(Integer entity) {
        this.entity = entity;
    }
    
    public void setDomain(String domain) {
        this.domain = domain;
    }
    
    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }
    
    public void setTxtRecordName(String txtRecordName) {
        this.txtRecordName = txtRecordName;
    }
    
    public void setTxtRecordValue(String txtRecordValue) {
        this.txtRecordValue = txtRecordValue;
    }
    
    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setVerifiedAt(LocalDateTime verifiedAt) {
        this.verifiedAt = verifiedAt;
    }
    
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
    
    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
    
    // Convenience methods
    public boolean isVerified() {
        // Exact match on "verified"; a null status or a differently cased word makes this false.
        // isFailed and isPending behave the same way.
        return "verified".equals(status);
    }
    
    public boolean isFailed() {
        return "failed".equals(status);
    }
    
    public boolean isPending() {
        return "pending".equals(status);
    }
    
    public boolean hasReachedMaxAttempts() {
        // True once attempts equals the limit, for example 3 of 3. Lowering the limit below the
        // current count also makes it true.
        return attempts >= maxAttempts;
    }
    
    @Override
    public String toString() {
        return "VerificationResponse{" +
                "id='" + id + '\'' +
                ", entity=" + entity +
                ", domain='" + domain + '\'' +
                ", verificationToken='" + verificationToken + '\'' +
                ", txtRecordName='" + txtRecordName + '\'' +
                ", txtRecordValue='" + txtRecordValue + '\'' +
                ", verificationMethod='" + verificationMethod + '\'' +
                ", status='" + status + '\'' +
                ", verifiedAt=" + verifiedAt +
                ", attempts=" + attempts +
                ", maxAttempts=" + maxAttempts +
                '}';
    }
}
