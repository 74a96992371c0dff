/*
 * Read-only model of the account behind the API key, as returned by getCurrentUser; it has no
 * setters, and ClientTest compares its toString format exactly.
 */
package ai.syvoria.wsap.models;

/**
 * The user that the API key belongs to.
 */
public class User {
    
    private Integer id;
    private String username;
    private String email;
    
    // Default constructor
    public User() {
    }
    
    // Getters
    public Integer getId() {
        return id;
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getEmail() {
        return email;
    }
    
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
