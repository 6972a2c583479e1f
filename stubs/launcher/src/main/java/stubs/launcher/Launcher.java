// Test-environment launcher, not part of the program: starts a real Elasticsearch 7.17 node
// (127.0.0.1:9200) and a real RocketMQ name server (127.0.0.1:9876) and broker (127.0.0.1:10911)
// in this JVM, with their data under the folder given as argument. Run by scripts/services.sh.
package stubs.launcher;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.MixAll;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.elasticsearch.common.logging.LogConfigurator;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.reindex.ReindexPlugin;
import org.elasticsearch.transport.Netty4Plugin;

public class Launcher {
    public static void main(String[] args) throws Exception {
        String dir = args.length > 0 ? args[0] : "/tmp/airytrip-services";
        // Turning off the disk threshold skips the disk watermark checks that Elasticsearch
        // enables by default, which stop shard allocation when the disk is nearly full.
        Settings es = Settings.builder().put("cluster.name", "airytrip").put("node.name", "node-1")
                .put("path.home", dir + "/es").put("path.data", dir + "/es/data").put("path.logs", dir + "/es/logs")
                .put("network.host", "127.0.0.1").put("http.port", 9200).put("transport.port", 9300)
                .put("discovery.type", "single-node").put("cluster.routing.allocation.disk.threshold_enabled", false).build();
        LogConfigurator.configureWithoutConfig(es);
        Node node = new Node(InternalSettingsPreparer.prepareEnvironment(es, Map.of(), null, () -> "node-1"),
                List.of(Netty4Plugin.class, ReindexPlugin.class), true) {};
        node.start();

        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        NamesrvConfig nc = new NamesrvConfig();
        nc.setKvConfigPath(dir + "/namesrv/kvConfig.json");
        nc.setConfigStorePath(dir + "/namesrv/namesrv.properties");
        NettyServerConfig ns = new NettyServerConfig();
        ns.setBindAddress("127.0.0.1");
        ns.setListenPort(9876);
        NamesrvController namesrv = new NamesrvController(nc, ns, new NettyClientConfig());
        if (!namesrv.initialize()) throw new IllegalStateException("name server did not initialize");
        namesrv.start();

        Properties p = new Properties();
        // The commit log files are 64 MB (67108864 bytes), against RocketMQ's default of 1 GB per
        // mapped file.
        p.load(new StringReader("brokerName=broker-a\nbrokerIP1=127.0.0.1\nbrokerIP2=127.0.0.1\nnamesrvAddr=127.0.0.1:9876\nlistenPort=10911\n"
                + "bindAddress=127.0.0.1\nautoCreateTopicEnable=true\nstorePathRootDir=" + dir + "/store\n"
                + "storePathCommitLog=" + dir + "/store/commitlog\nmappedFileSizeCommitLog=67108864\n"
                + "mappedFileSizeConsumeQueue=600000\nmappedFileSizeTimerLog=16777216\ndiskMaxUsedSpaceRatio=95\n"));
        BrokerConfig bc = new BrokerConfig();
        NettyServerConfig bs = new NettyServerConfig();
        MessageStoreConfig ms = new MessageStoreConfig();
        MixAll.properties2Object(p, bc);
        MixAll.properties2Object(p, bs);
        MixAll.properties2Object(p, ms);
        BrokerController broker = new BrokerController(bc, bs, new NettyClientConfig(), ms);
        if (!broker.initialize()) throw new IllegalStateException("broker did not initialize");
        broker.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            broker.shutdown();
            namesrv.shutdown();
            try { node.close(); } catch (Exception ignored) { }
        }));
        System.out.println("launcher: elasticsearch 9200, namesrv 9876, broker 10911 up");
    }
}
