/*
 * Plain data holder for an account: a long id, an account name and a name, each with a getter and
 * setter.
 */
package app.model;

public class AccountItem {
    public long id;
    public String accountName;
    public String name;
    public String getAccountName() {
        return accountName;
    }
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
}
