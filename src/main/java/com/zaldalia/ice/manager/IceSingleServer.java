/*
 * Hosts the HandleMessageObject servant on port 10000 for clients to reach. The constructor runs
 * initServer. That call blocks in waitForShutdown, so getInstance does not return until the
 * communicator is shut down, and it holds the class lock the whole time. On failure the
 * communicator is destroyed and the error is rethrown.
 */
package com.zaldalia.ice.manager;

import com.zaldalia.ice.auto.HandMessageI;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.InitializationData;
import com.zeroc.Ice.LocalException;
import com.zeroc.Ice.ObjectAdapter;
import com.zeroc.Ice.Util;

public class IceSingleServer {
    private static final int PORT = 10000;
    private static final int MESSAGE_SIZE_MAX = 10240;
    private Communicator ic = null;
    private static volatile IceSingleServer instance;

    private IceSingleServer(){
        initServer();
    }

    public static IceSingleServer getInstance() {
        if (instance == null) {
            synchronized (IceSingleServer.class) {
                if (instance == null) {
                    instance = new IceSingleServer();
                }
            }
        }
        return instance;
    }

    private void initServer(){
        try{
            InitializationData mInitializationData = new InitializationData();
            mInitializationData.properties= Util.createProperties();
            // Ice reads this value in kilobytes, so it matches the client's 10240.
            mInitializationData.properties.setProperty("Ice.MessageSizeMax", String.valueOf(MESSAGE_SIZE_MAX));
            mInitializationData.properties.setProperty("Ice.ACM.Heartbeat", "3");
            mInitializationData.properties.setProperty("Ice.ACM.Timeout", "20");
            mInitializationData.properties.setProperty("Ice.Default.Timeout", "10000");

            ic = Util.initialize(mInitializationData);

            // The endpoint omits a protocol and a host, so the default protocol listens on port
            // 10000.
            ObjectAdapter adapter = ic.createObjectAdapterWithEndpoints("SimpleHandMessageAdapter", "default -p "+PORT);
            adapter.add(new HandMessageI(), Util.stringToIdentity("HandleMessageObject"));
            adapter.activate();
            // Blocks the constructing thread until the communicator is shut down.
            ic.waitForShutdown();
        }catch (LocalException e) {
            e.printStackTrace();
            destroyIceServer();
            throw e;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            destroyIceServer();
            throw new RuntimeException(e);
        }
    }

    /**
     * Safe to call when initialisation failed before ic was set, because of the null check.
     */
    public void destroyIceServer(){
        if (ic != null) {
            try {
                ic.destroy();
            } catch (Exception e){
                System.err.println(e.getMessage());
            }
        }
    }
}
