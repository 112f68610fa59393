package com.ralvazo.soybeans.tofu.ui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Connections to the editor's H2 database. The system property tofu.db.url sets its JDBC URL; by
 * default it is a file under the user's home folder. The schema (schema.sql beside this class)
 * creates the projects table when it is missing.
 */
public class DBManager {

    public static final String URL_PROPERTY = "tofu.db.url";
    public static final String DEFAULT_URL = "jdbc:h2:~/.tofu-editor/projects";

    /**
     * Returns a new connection, which the caller closes, or null after printing the error.
     */
    public static Connection getConnection() {
        try {
            Connection conn = DriverManager.getConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL));
            Statement st = conn.createStatement();
            st.execute("runscript from 'classpath:/com/ralvazo/soybeans/tofu/ui/schema.sql'");
            st.close();
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
