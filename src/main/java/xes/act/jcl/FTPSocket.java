package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import xes.javalib.connection.ConnectionException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;

/**
* FTPSocket maintains the control and data socket connections
* for the FTP communication with the printer while the 
* scanner establishes a FTP transfer channel
*
* 
* @see xes.javalib.connection.SocketConnection
*/
public class FTPSocket {

    private static SocketConnection ctrlSocket = null;
    private static SocketConnection dataSocket = null;
    private static int TDELAY = 25;
    private String server = null;
    private BufferedReader dataIn = null;
    private BufferedInputStream dataBISIn = null;
    private DataOutputStream ctrlOut = null;
    private BufferedReader ctrlIn = null;

    /**
    * Creates FTPSocket instance and establishes a FTP control connection
    * to the specified server
    *
    * An IOException is thrown if the connection
    * could not be established
    */
    public FTPSocket(String server) throws IOException {
        this.server = server;
        // set up the control socket and input/output streams

        ctrlSocket = new SocketConnection(new SocketParameters(this.server,21), 30000);
        // Open a socket connection... exception mapping is
        // from ConnectionException to IOException.

        try
        {
          ctrlSocket.open();
        }
        catch (ConnectionException cntExp)
        {
          throw new IOException(cntExp.getMessage());
        }

        try {
            ctrlOut = new DataOutputStream(ctrlSocket.getOutputStream());
            ctrlIn = new BufferedReader(new InputStreamReader(ctrlSocket.getInputStream()));
        } catch (IOException ioex2) {
            try {
                ctrlSocket.close();
            } 
            catch (ConnectionException connectExp) {}

            throw ioex2;
        }
    }

    /**
    * Close the socket connection
    */
    public void close() {

        try {
            if (ctrlSocket != null){
                ctrlSocket.close();
                ctrlSocket = null;
                closeDataConnection();
            }
        }
        catch(Exception e){
            ctrlSocket = null;
            closeDataConnection();
        }
    }

    /**
    * Write characters to the control socket
    * connection.  This interface exists as another
    * level on top of the SocketConnection interface
    * in order to add a delay before writing in order
    * to separate control and data responses in the FTP
    * protocol.
    *
    * @param data the command to be written
    */
    public void writeCtrlBytes(String data) throws IOException {
        byte db[];
        if (ctrlOut != null) {
            try {
                Thread.sleep(TDELAY);
            } catch (Exception e) {}
            db = data.getBytes();
            ctrlOut.flush();
            ctrlOut.write(db);
        }
    }

    /**
    * Read line from the control socket connection.  
    * Calling this method will block until a line is written
    * to the control socket connection.
    * This interface exists as another
    * level on top of the SocketConnection interface
    * in order to add a delay before reading in order
    * to separate control and data responses in the FTP
    * protocol.
    *
    * @return String the line returned 
    */
    public String readCtrlLine() throws IOException {
        try {
            Thread.sleep(TDELAY);
        } catch (Exception e) {}

        if (ctrlIn != null) {
            return ctrlIn.readLine();
        }
        return null;
    }

    /** 
    * Creates data socket connection
    * to the specified server
    * @param dataPort the port number to be used for the data connection
    * 
    * An IOException is thrown if the connection could not be created
    */
    public void makeDataConnection(int dataPort) throws IOException {

        // set up the data socket and input/output streams

        dataSocket = new SocketConnection(new SocketParameters(server,dataPort), 30000);
        try
        {
          dataSocket.open();
        }
        catch (ConnectionException cntExp)
        {
         throw new IOException(cntExp.getMsg(0));
        }

        try {
            dataIn = new BufferedReader(new InputStreamReader(dataSocket.getInputStream()));
        } catch (IOException ioex2) {
            try {
               dataSocket.close();
            } 
            catch (ConnectionException connectExp) {}

            throw ioex2;
        }

        try {
            dataBISIn = new BufferedInputStream(dataSocket.getInputStream());
        } catch (IOException ioe2) {
            try {
               dataSocket.close();
            } 
            catch (ConnectionException connectExp) {}

            throw ioe2;
        }
    }

    /** 
    * Close the data connection if it exists and
    * set the class variable to null. 
    */
    public void closeDataConnection() {

        try {
            if (dataSocket != null){
                dataSocket.close();
                dataSocket = null;
            }
        } catch(ConnectionException cExp){
            dataSocket = null;
        }
    }

    /**
    * Read line from the data socket connection.  
    * Calling this method will block until a line is written
    * to the data socket connection.
    *
    * @return String the line returned 
    */
    public String readDataLine() throws IOException {
        if (dataIn != null) {
            String data = dataIn.readLine();
            return data;
        }
        return null;
    }

    /**
    * Read data from the buffered input stream and returns
    * an integer representing the number of handled bytes.
    *  @param buffer to hold the image received 
    *  @return int number of bytes read
    */
    public int readBufferedData(byte[] buffer) throws IOException {

        if (dataBISIn != null) 
            return dataBISIn.read(buffer,0,1024);
        else
            return -1;
    }

}
