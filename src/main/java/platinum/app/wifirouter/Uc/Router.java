/*
 * Holds one router's brand, model and default login, with no setters, so its four values are fixed
 * once it is built.
 */
package platinum.app.wifirouter.Uc;

/**
 * One router's default login, as read from a routersData row.
 */
public class Router {

    private String brand;
    private String model;
    private String username;
    private String password;

    /**
     * Takes the four values in the order brand, model, username, password; swapping two strings
     * still compiles.
     */
    public Router(String brand, String model, String username, String password) {
        this.brand = brand;
        this.model = model;
        this.username = username;
        this.password = password;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
