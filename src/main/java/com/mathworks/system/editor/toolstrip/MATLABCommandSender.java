/*
 * Sends requests to MATLAB as feval calls through the MVM executor, deferring each one until
 * MATLAB is ready to accept input. Every public method wraps its request in runWhenMVMReady. If
 * the shared static flag is already set, the request runs at once; otherwise a one-shot listener
 * for an input-request event sets the flag and then runs it. analyzeCode and onUpdate read several
 * positional outputs in an MvmSwingWorker's done method and pass them to the caller's callback.
 * onSave, onClose and onRename request no outputs and do not wait.
 */
package com.mathworks.system.editor.toolstrip;

import com.mathworks.mvm.MVM;
import com.mathworks.mvm.MvmSession;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.eventmgr.MvmListener;
import com.mathworks.mvm.eventmgr.prompt.IqmInputRequestEvent;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.FutureResult;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmSwingWorker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that communicates with MATLAB for analysis, toolstrip updates.
 */
public class MATLABCommandSender implements CommandSender {
    /**
     * The flag is shared by all instances and only ever set to true, so once MATLAB is ready,
     * later requests skip the listener path.
     */
    private static AtomicBoolean IS_MVM_INITIALIZED = new AtomicBoolean(false);

    /**
     * Marks MATLAB as ready for every instance without waiting for an input-request event.
     */
    public static void setIsMVMInitialized() {
        IS_MVM_INITIALIZED.set(true);
    }
    
    /**
     * Run method when the MVM is ready.
     */
    private static void runWhenMVMReady(final Callback callback) {
        if (IS_MVM_INITIALIZED.get()) {
            callback.invoke();
        } else {
            // Each call made before readiness registers its own listener. The listener removes
            // itself before invoking the callback, so that callback runs only once even if more
            // input-request events follow.
            MvmListener mvmListener = new MvmListener<IqmInputRequestEvent>() {
                @Override
                public void mvmChanged(IqmInputRequestEvent event) {
                    IS_MVM_INITIALIZED.set(true);
                    MvmSession.getEventMgr().removeMvmListener(this, IqmInputRequestEvent.class);
                    callback.invoke();
                }
                
            };
            MvmSession.getEventMgr().addMvmListener(mvmListener, IqmInputRequestEvent.class);
        }
    }

    @Override
    public void analyzeCode(final String filePath, final String code, final AnalyzeCodeCallback callback) {
        runWhenMVMReady(new Callback() {
            @Override
            public void invoke() {
                final MVM mvm = MvmContext.get();
                // Five outputs are requested and read by position in done. Indexes 0, 1 and 2 each
                // contribute their first logical element as a flag, index 3 is the whole logical
                // array of method flags, and index 4 is a double count truncated to int (for
                // example, 2.0 becomes 2).
                MatlabFevalRequest request = new MatlabFevalRequest("internal.matlab.desktop.editor.getSystemObjectInfo", 5, new Object[] { filePath, code });
                FutureFevalResult result = mvm.getExecutor().submit(request);
                new MvmSwingWorker<Object[]>(result) {
                    protected void done() {
                        try {
                            Object[] array = (Object[]) ((FutureResult) result).get();
                            boolean isSystemObject = ((boolean[]) array[0])[0];
                            boolean forceSave = ((boolean[]) array[1])[0];
                            boolean isEventBasedSysObj = ((boolean[]) array[2])[0];
                            boolean[] methodsList = (boolean[])array[3];
                            int numInputs = (int)((double[])array[4])[0];
                            
                            callback.invoke(isSystemObject, forceSave, isEventBasedSysObj, methodsList, numInputs);
                        } catch (Exception e) {
                            // Analysis in MATLAB failed; there's not much we can do here.
                        }

                    }
                }.runWhenReady();
            }
        });
    }

    /**
     * Ask MATLAB for the implemented methods and the number of inputs of the file.
     */
    @Override
    public void onUpdate(final String filePath, final OnUpdateCallback callback) {
        runWhenMVMReady(new Callback() {
            @Override
            public void invoke() {
                final MVM mvm = MvmContext.get();
                // Two outputs are requested: the method flags at index 0 and the input count as a
                // double at index 1. Any exception while reading them, including a failed request
                // or a failed cast, is reported through onFailure.
                MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.onUpdate", 2, new Object[] { filePath });
                FutureFevalResult result = mvm.getExecutor().submit(request);
                new MvmSwingWorker<Object[]>(result) {
                    protected void done() {
                        try {
                            Object[] array = (Object[]) ((FutureResult) result).get();
                            boolean[] methodsList = (boolean[])array[0];
                            int numInputs = (int)((double[])array[1])[0];
                            
                            callback.onSuccess(methodsList, numInputs);
                        } catch (Exception e) {
                            callback.onFailure();
                        }
                    }
                }.runWhenReady();
            }
        });
    }

    /**
     * Notify MATLAB that the file was saved.
     */
    @Override
    public void onSave(final String filePath, final boolean isNotSystem) {
        runWhenMVMReady(new Callback() {
            @Override
            public void invoke() {
                final MVM mvm = MvmContext.get();
                // isNotSystem is passed unchanged as the second argument after the file path.
                MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.onSave", 0, new Object[] { filePath, isNotSystem});
                mvm.getExecutor().submit(request);
            }
        });
    }
    
    @Override
    public void onClose(final String filePath) {
        runWhenMVMReady(new Callback() {
            public void invoke() {
                final MVM mvm = MvmContext.get();
                MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.onClose", 0, new Object[] { filePath });
                mvm.getExecutor().submit(request);
            }
        });
    }
    
    @Override
    public void onRename(final String oldFilePath, final String newFilePath) {
        runWhenMVMReady(new Callback(){
            @Override
            public void invoke() {
                final MVM mvm = MvmContext.get();
                MatlabFevalRequest request = new MatlabFevalRequest("matlab.system.editor.internal.DocumentAction.onFilePathChange", 0, new Object[] { oldFilePath, newFilePath });
                mvm.getExecutor().submit(request);
                
            }});
    }
}
