// Stand-in for the push SDK's user profile, sent with Obsalio.updateUser.
package com.obsalio;

import java.util.Date;

public class ObsalioUser {
    private String userId;
    private String email;
    private String name;
    private String surname;
    private String language;
    private Date dateOfBirth;
    private int gender;
    private String city;
    private String district;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public Date getDateOfBirth() { return dateOfBirth; }
    public void setDateOfBirth(Date dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
}
