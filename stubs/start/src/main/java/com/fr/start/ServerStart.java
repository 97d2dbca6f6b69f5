// Stand-in for the host platform's start: sets up the stand-in platform, creates the product's module
// activators and calls them as the host does, and serves their Spring web actions in an embedded Jetty.
package com.fr.start;

import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.decision.webservice.DecisionWebConfiguration;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.interceptor.handler.PreHandlerFactory;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.event.EventDispatcher;
import com.fr.file.ConnectionConfig;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.module.ModuleAttribute;
import com.fr.module.extension.Prepare;
import com.fr.record.analyzer.AnalyzerAgent;
import com.fr.record.analyzer.AnalyzerKey;
import com.fr.runtime.FineRuntime;
import com.fr.stable.db.DBContext;
import com.fr.startup.ServerStartupKey;
import com.fr.third.socketio.Configuration;
import com.fr.third.socketio.SocketIOServer;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.third.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import com.fr.third.springframework.web.servlet.DispatcherServlet;
import com.fr.web.socketio.ConnectHolder;
import com.fr.web.socketio.ConnectKey;
import com.fr.web.socketio.DisconnectHolder;
import com.fr.web.socketio.DisconnectKey;
import com.fr.web.socketio.EventHolder;
import com.fr.web.socketio.EventKey;
import com.fr.web.socketio.SocketIOEmitter;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Settings (system properties): server.port (8075), server.log (server.log in the working directory, beside the
 * console), server.locale (the JVM's), module.version and
 * module.level (the attributes the host's module descriptor gives each module; empty: the module's own
 * version file tells), admin.name (admin) and admin.password (the platform's administrator; a random one,
 * logged, when not given), server.connections (the platform's data connections, each
 * "name|driver|url|user|password", separated by ";"), server.authority (the file of the users' authorities,
 * see AuthoritySettings), server.socketio.port (server.port + 1; the socket.io server of the front end's events,
 * the login token in the fine_auth_token parameter of its handshake).
 * The web actions answer under http://localhost:PORT/webroot/decision/.
 */
public class ServerStart {

    private static final String[] ACTIVATORS = {
            "com.fr.decision.solberix.DecisionDependencyActivator",
            "com.solberix.conf.internalimp.service.start.FoundationActivator",
            "com.solberix.conf.internalimp.service.start.update.BIUpdateActivator"
    };

    static {
        if (System.getProperty("java.util.logging.manager") == null) {
            System.setProperty("java.util.logging.manager", PlatformLogManager.class.getName());
        }
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "%1$tF %1$tT %4$s %2$s: %5$s%6$s%n");
        }
    }

    /** The platform log keeps its own console, whatever the engine does to the root logging. */
    private static final Logger PLATFORM_LOG = Logger.getLogger("com.fr");

    public static void main(String[] args) throws Exception {
        long begin = System.currentTimeMillis();
        PLATFORM_LOG.addHandler(new ConsoleHandler());
        FileHandler file = new FileHandler(System.getProperty("server.log", "server.log"), true);
        file.setFormatter(new SimpleFormatter());
        PLATFORM_LOG.addHandler(file);
        PLATFORM_LOG.setUseParentHandlers(false);
        int port = Integer.getInteger("server.port", 8075);
        InterProviderFactory.setDefaultLocale(Locale.forLanguageTag(System.getProperty("server.locale", Locale.getDefault().toLanguageTag())));

        // The platform: the root module holds the web context and the platform database.
        Module root = Module.create("root", null);
        AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext();
        root.setSingleton(AnnotationConfigWebApplicationContext.class, web);
        root.setSingleton(DBContext.class, DBContext.create());
        String admin = System.getProperty("admin.name", "admin");
        String password = System.getProperty("admin.password", "");
        if (password.isEmpty()) {
            password = UUID.randomUUID().toString();
            FineLoggerFactory.getLogger().info("host: password of " + admin + ": " + password);
        }
        UserService.getInstance().addUser(admin, password, admin, true);
        for (String connection : System.getProperty("server.connections", "").split(";")) {
            String[] c = connection.split("\\|", -1);
            if (c.length == 5) {
                ConnectionConfig.getInstance().addConnection(c[0], new JDBCDatabaseConnection(c[1], c[2], c[3], c[4]));
            }
        }

        final List<Activator> activators = new ArrayList<Activator>();
        for (String name : ACTIVATORS) {
            Activator activator = (Activator) Class.forName(name).getDeclaredConstructor().newInstance();
            activators.add(activator);
            Module module = root.addChild(Module.create(activator.getClass().getSimpleName(), activator));
            module.setAttribute(ModuleAttribute.Version, System.getProperty("module.version", ""));
            module.setAttribute(ModuleAttribute.Level, System.getProperty("module.level", ""));
        }
        final Server server = new Server(new InetSocketAddress("localhost", port));
        Configuration socketConfig = new Configuration();
        socketConfig.setHostname("localhost");
        socketConfig.setPort(Integer.getInteger("server.socketio.port", port + 1));
        final SocketIOServer socketServer = new SocketIOServer(socketConfig);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(server, socketServer, activators)));

        // Every module prepares, the platform database opens with the entities they add, then every module starts.
        for (final Activator activator : activators) {
            if (activator instanceof Prepare) {
                run(activator, "prepare", () -> ((Prepare) activator).prepare());
            }
        }
        // The classes loaded from now on get the assistants the modules added.
        AnalyzerAgent.install(ByteBuddyAgent.install(), Module.allMutables(AnalyzerKey.KEY), AnalyzerAgent.DEFAULT_TYPES);
        // The in-memory store keeps a table for each entity class it is given rows of.
        FineLoggerFactory.getLogger().info("host: platform database entities " + Module.allMutables(DecisionDBEntityKey.Key));
        BiControllers.register();
        for (Activator activator : activators) {
            run(activator, "start", activator::start);
        }
        if (!System.getProperty("server.authority", "").isEmpty()) {
            AuthoritySettings.watch(System.getProperty("server.authority"));
        }

        // The web: the packages the modules added, beside the platform's own configuration and login.
        List<String> packages = Module.allMutables(ServerStartupKey.SPRING_SCAN_PATH);
        FineLoggerFactory.getLogger().info("web actions scanned in " + packages);
        web.register(DecisionWebConfiguration.class, LoginAction.class);
        web.scan(packages.toArray(new String[0]));
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.setContextPath("/webroot");
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(web));
        dispatcher.setInitOrder(1);
        // uploads (multipart requests) are kept in memory, parts over 1 MB in the temporary directory
        dispatcher.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir"), -1, -1, 1 << 20));
        handler.addServlet(dispatcher, "/decision/*");
        server.setHandler(handler);
        // The socket events, connects and disconnects the modules added.
        for (EventHolder<?> holder : Module.allMutables(EventKey.KEY)) {
            holder.attachTo(socketServer);
        }
        for (ConnectHolder holder : Module.allMutables(ConnectKey.KEY)) {
            holder.attachTo(socketServer);
        }
        for (DisconnectHolder holder : Module.allMutables(DisconnectKey.KEY)) {
            holder.attachTo(socketServer);
        }
        try {
            server.start();
            socketServer.start();
            SocketIOEmitter.setServer(socketServer);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("host: web server start failed: " + e.getMessage(), e);
            System.exit(1);
        }

        long took = System.currentTimeMillis() - begin;
        EventDispatcher.fire(FineRuntime.ApplicationEvent.AFTER_START, took);
        FineLoggerFactory.getLogger().info("server started in " + took + " ms: http://localhost:" + port + "/webroot/decision/");
        server.join();
    }

    private static void run(Activator activator, String step, Runnable action) {
        String name = activator.getClass().getSimpleName();
        FineLoggerFactory.getLogger().info("host: " + name + " " + step + " begin");
        try {
            action.run();
            FineLoggerFactory.getLogger().info("host: " + name + " " + step + " end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("host: " + name + " " + step + " failed: " + e.getMessage(), e);
        }
    }

    private static void stop(Server server, SocketIOServer socketServer, List<Activator> activators) {
        EventDispatcher.fire(FineRuntime.ApplicationEvent.BEFORE_STOP, null);
        try {
            server.stop();
            socketServer.stop();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("host: web server stop failed: " + e.getMessage(), e);
        }
        List<Activator> reverse = new ArrayList<Activator>(activators);
        Collections.reverse(reverse);
        for (Activator activator : reverse) {
            run(activator, "stop", activator::stop);
        }
        EventDispatcher.fire(FineRuntime.ApplicationEvent.AFTER_STOP, null);
        FineLoggerFactory.getLogger().info("server stopped");
        for (Handler handler : PLATFORM_LOG.getHandlers()) {
            handler.close();
        }
    }

    /**
     * Keeps the log's handlers when the JVM shuts down, so that the stop is logged.
     */
    public static class PlatformLogManager extends LogManager {

        @Override
        public void reset() {
            // Unlike the standard java.util.logging LogManager, whose shutdown-hook thread (a
            // class nested in LogManager, so its name starts with LogManager's) calls reset and
            // closes every handler, this skips reset on that thread, so the handlers stay open and
            // stop can still log "server stopped" before closing them itself. A reset from any
            // other thread still runs.
            if (!Thread.currentThread().getClass().getName().startsWith(LogManager.class.getName())) {
                super.reset();
            }
        }
    }

    /**
     * The platform's login: POST {"username", "password"} gives {"data": {"accessToken"}}; the token goes
     * in the "Authorization: Bearer" header, the fine_auth_token cookie or parameter.
     */
    @Controller
    @LoginStatusChecker(required = false)
    public static class LoginAction {

        @ResponseBody
        @RequestMapping(value = "/login", method = RequestMethod.POST)
        public Map<String, Object> login(@RequestBody Map<String, String> body, HttpServletRequest req, HttpServletResponse res) throws Exception {
            try {
                String token = UserService.getInstance().login(body.get("username"), body.get("password"));
                return Collections.<String, Object>singletonMap("data", Collections.singletonMap("accessToken", token));
            } catch (Exception e) {
                PreHandlerFactory.getInstance().getRequestInterceptorAction(req).dealLoginInvalidStatus(req, res, e);
                return null;
            }
        }
    }
}
