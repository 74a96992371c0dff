/*
 * Tracks one domain ownership check: the domain, a token, and a TXT record name and value built
 * from them. It also holds the method, a status string, and an attempt count checked against a
 * limit. The two-argument constructor derives the record fields once, and later setters for the
 * domain or token leave them unchanged. The status helpers compare exact lowercase strings. The
 * attempt count changes only through setAttempts, so hasReachedMaxAttempts reflects whatever
 * callers have stored.
 */
package ai.syvoria.wsap.models;

import java.time.LocalDateTime;

public class Verification {
    
    private String id;
    
    private Integer entity;
    
    private String domain;
    
    private String verificationToken;
    
    private String txtRecordName;
    
    private String txtRecordValue;
    
    /**
     * Defaults for a new instance: method "dns" and status "pending", so isPending starts true;
     * attempts start at 0 with a limit of 3.
     */
    private String verificationMethod = "dns";
    
    private String status = "pending";
    
    private LocalDateTime verifiedAt;
    
    private int attempts = 0;
    
    private int maxAttempts = 3;
    
    // Default constructor
    public Verification() {
    }
    
    public Verification(String domain, String verificationToken) {
        this();
        this.domain = domain;
        this.verificationToken = verificationToken;
        // The record name and value are built from the arguments; for example, domain "shop.test"
        // and token "abc" give "_wsap-verify.shop.test" and "wsap-verify=abc". A null argument is
        // concatenated as the text "null".
        this.txtRecordName = "_wsap-verify." + domain;
        this.txtRecordValue = "wsap-verify=" + verificationToken;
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
        // Changing the domain does not rebuild txtRecordName, so set both if they must stay
        // matched.
        this.domain = domain;
    }
    
    public void setVerificationToken(String verificationToken) {
        // Likewise, txtRecordValue is not rebuilt from a new token.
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
        // Case-sensitive: "Verified" counts as none of verified, failed or pending, and a null
        // status makes all three helpers return false.
        return "verified".equals(status);
    }
    
    public boolean isFailed() {
        return "failed".equals(status);
    }
    
    public boolean isPending() {
        return "pending".equals(status);
    }
    
    public boolean hasReachedMaxAttempts() {
        // Uses >=, so with the default limit of 3 the check is true once attempts reaches 3. A
        // limit of 0 reports true from the start.
        return attempts >= maxAttempts;
    }
    
    @Override
    public String toString() {
        return "Verification{" +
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
